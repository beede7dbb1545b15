/*
 * Toggles the do-not-disturb flag and, in the same step, resets the push time window held by the
 * push manager, so the stored flag and the push schedule always change together.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.jpush.util.PushManager;

/**
 * 勿扰开关，同时设置推送时段
 * 
 */
class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	PushToggleListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked narrows the window to the bounds 8 and 22; unchecked widens it to 0 and 23.
		if (isChecked) { // 设置推送时段
			AppSettings.getInstance().setReadDisturbCheck(true);
			PushManager.getInstance().setPushTime(activity.context, 8, 22);
		} else {
			AppSettings.getInstance().setReadDisturbCheck(false);
			PushManager.getInstance().setPushTime(activity.context, 0, 23);
		}
	}
}
