/*
 * Mirrors a settings switch into the play-check flag of the shared app settings singleton every
 * time the switch changes state.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingOptionToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingOptionToggleListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Both branches just forward the checked value, so the stored flag always matches the
		// switch.
		if (checked) {
			AppSettings.getInstance().setPlayCheck(true);
		} else {
			AppSettings.getInstance().setPlayCheck(false);
		}
	}
}
