/*
 * Lets the user pick a download storage path from SettingActivity. It shows a single-choice dialog
 * over the storage paths, and PathChooseDialogListener handles the choice.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;

class SettingPathClickListener implements View.OnClickListener {
  final SettingActivity activity;
  
  SettingPathClickListener(SettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    // Paths are fetched once and cached in keyItems. If getStoragePaths returns null, nothing
    // happens and the next click tries again.
    if (activity.items == null) {
      activity.items = StorageUtil.getStoragePaths();
    }
    if (activity.items != null) {
      // 只有一个存储路径，则提示失败
      if (activity.items.length == 1) {
        // With a single path there is nothing to choose, so a toast replaces the dialog. The -1
        // below means no item is preselected.
        ToastUtil.showMessage(activity.context, "仅识别1张存储卡，无法修改下载路径！");
      } else {
        new AlertDialog.Builder(activity.context)
            .setTitle("请选择默认下载路径").setIcon(android.R.drawable.ic_dialog_info)
            .setSingleChoiceItems(activity.items, -1, new PathChooseDialogListener(this))
            .setNegativeButton("取消", null).show();
      }
    }
  }
}
