/*
 * Applies the root chosen in the dialog opened by SettingPathClickListener. It creates the
 * download and nomedia directories under that root, using names from AppConfig properties. If the
 * download directory then exists with space above zero, it shows the space and path in
 * SettingActivity and sets the path on DownloadManager. Otherwise it shows a toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.util.Properties;

class PathChooseDialogListener implements android.content.DialogInterface.OnClickListener {
  final SettingPathClickListener pathListener;
  
  PathChooseDialogListener(SettingPathClickListener listener) {
    pathListener = listener;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 获得配置文件
    Properties props = AppConfig.getInstance().getProperties();
    // which indexes the same keyItems array the dialog was built from.
    String pathName = pathListener.activity.items[which];
    // For example, root R and a property value d give R, then the separator, then d.
    String downloadPath = pathName + File.separator + props.getProperty("downloadpath");
    String nomediaPath = pathName + File.separator + props.getProperty("downloadnomediapath");
    // 创建相应的下载路径
    FileUtil.createDir(downloadPath);
    FileUtil.createDir(nomediaPath);
    // Existence is checked after createDir, so a root where creation failed goes to the failure
    // branch.
    if (new File(downloadPath).exists()) {
      long useSpaceCapacity = StorageUtil.getAvailableSize(downloadPath);
      // A size of zero or less counts as failure and leaves the download path unchanged.
      if (useSpaceCapacity > 0) {
        pathListener.activity.spaceAvailableText.setText(useSpaceCapacity + "M");
        pathListener.activity.pathPositionText.setText(downloadPath);
        DownloadManager.getInstance().setDownloadPath(downloadPath);
      } else {
        ToastUtil.showMessage(pathListener.activity.context, "修改下载路径失败！");
      }
    } else {
      // On KitKat the message names external SD card access; other versions get the generic
      // failure text.
      if (DeviceInfoUtil.isKitKat()) {
          ToastUtil.showMessage(pathListener.activity.context, "Android 4.4不支持读写外置SD卡！");
      } else {
          ToastUtil.showMessage(pathListener.activity.context, "修改下载路径失败！");
      }
    }
    // The dialog closes in every branch.
    dialog.dismiss();
  }
  
}
