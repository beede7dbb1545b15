/*
 * Saves the playback media choice from a dialog through setMediaCheck, updates playModeText and
 * dismisses the dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingAudioModeListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  SettingAudioModeListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 保存配置
    if (which == 0) {
      // Index 0 stores 0 (视频); every other index stores 1 (音频).
      AppSettings.getInstance().setMediaCheck(0);
      activity.playModeText.setText("视频");
    } else {
      AppSettings.getInstance().setMediaCheck(1);
      activity.playModeText.setText("音频");
    }
    // 关闭窗口
    dialog.dismiss();
  }

}
