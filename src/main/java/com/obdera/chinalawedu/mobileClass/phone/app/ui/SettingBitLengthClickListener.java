/*
 * Stores the color-depth choice from a settings dialog in app settings and mirrors it on the
 * settings screen label, then closes the dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingBitLengthClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	SettingBitLengthClickListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only index 0 selects chrominance 0 with the 16-bit label; any other index selects 1 with
		// the 32-bit label.
		if (which == 0) {
			AppSettings.getInstance().setChrominance(0);
			activity.framesSeduceText.setText("16位");
		} else {
			AppSettings.getInstance().setChrominance(1);
			activity.framesSeduceText.setText("32位");
		}
		dialog.dismiss();
	}
}
