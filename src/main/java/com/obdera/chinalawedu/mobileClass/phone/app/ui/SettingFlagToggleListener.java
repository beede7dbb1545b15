/*
 * Mirrors a settings switch into the download-check flag of the shared app settings singleton
 * every time the switch changes state.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingFlagToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingFlagToggleListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Both branches just forward the checked value, so the stored flag always matches the
		// switch.
		if (checked) {
			AppSettings.getInstance().setDownloadCheck(true);
		} else {
			AppSettings.getInstance().setDownloadCheck(false);
		}
	}
}
