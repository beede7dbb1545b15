/*
 * Saves the download media choice from a two-item dialog and updates SettingActivity's download
 * mode label, then dismisses the dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class SettingVideoModeListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    
    SettingVideoModeListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存配置
        if (which == 0) {
            // Index 0 stores 0 and shows 视频. Every other index stores 1 and shows 音频, so any extra
            // item would also map to 1.
            AppSettings.getInstance().setDownloadMediaCheck(0);
            activity.downloadModeText.setText("视频");
        } else {
            AppSettings.getInstance().setDownloadMediaCheck(1);
            activity.downloadModeText.setText("音频");
        }
        // 关闭窗口
        dialog.dismiss();
    }
    
}
