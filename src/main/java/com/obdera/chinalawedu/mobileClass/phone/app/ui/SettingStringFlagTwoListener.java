/*
 * Stores the switch state as the download video type in app settings, as a string rather than a
 * boolean.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingStringFlagTwoListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingStringFlagTwoListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Only the strings "1" (checked) and "0" (unchecked) are ever written by this listener.
		if (checked) {
			AppSettings.getInstance().setDownloadVideoType("1");
		} else {
			AppSettings.getInstance().setDownloadVideoType("0");
		}
	}
}
