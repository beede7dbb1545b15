/*
 * Handles the download manager's completion broadcast for UpdateDownAppService and reads that
 * service's fields directly. On completion it removes the progress notification under the id the
 * service posted it with. It then works out where the file landed and asks the service to open the
 * installer.
 */
package com.obdera.frame.jpush.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdateDownAppService service;

	DownloadCompleteReceiver(UpdateDownAppService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// 完成下载后，取消Notification,并拉起安装程序,
			long DownID = intent
					.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			service.notificationManager
					.cancel(123123120);
			Uri tempUri = null;
			// Above API 10 the download manager resolves the file from the download id. Older
			// versions rebuild the public download path from the service's static apkFileName.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				tempUri = service.downloadManager
						.getUriForDownloadedFile(DownID);
			} else {
				tempUri = Uri.fromFile(new File(Environment
						.getExternalStoragePublicDirectory("/download/")
						+ "/"
						+ UpdateDownAppService.apkFileName));
			}
			service.openApk(tempUri);
		} else if (intent.getAction().equals(
				DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			long downloadIds[] = intent
					.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
		}
	}
}
