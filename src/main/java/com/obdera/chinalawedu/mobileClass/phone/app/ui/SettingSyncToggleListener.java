/*
 * Stores the switch state as the use-system-media-player flag in app settings whenever it changes.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

/**
 * 系统播放器设置开关
 * 
 */
class SettingSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingSyncToggleListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Both branches just forward the checked value, so the stored flag always matches the
		// switch.
		if (checked) {
			AppSettings.getInstance().setUseSysMediaPlayer(true);
		} else {
			AppSettings.getInstance().setUseSysMediaPlayer(false);
		}
	}
}
