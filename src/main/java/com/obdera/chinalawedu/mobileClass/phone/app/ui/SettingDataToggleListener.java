/*
 * Mirrors a settings switch into the exam countdown read-check flag of the app settings singleton
 * on every change.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingDataToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingDataToggleListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Both branches just forward the checked value, so the stored flag always matches the
		// switch.
		if (checked) {
			AppSettings.getInstance().setReadExamCountDownCheck(true);
		} else {
			AppSettings.getInstance().setReadExamCountDownCheck(false);
		}
	}

}
