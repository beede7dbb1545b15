/*
 * Cancels an update download when its notification is tapped or dismissed. The broadcast carries a
 * notification id and a download id, and the receiver clears the notification and removes the
 * download.
 */
package com.obdera.frame.jpush.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyUpdateReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.obdera.frame.action.CancleUpdate".equals(intent.getAction())) {
			// Both ids are put on this broadcast by the PendingIntent that UpdateDownAppService
			// attaches as the notification's content and delete intent.
			int notification_id = intent.getIntExtra("notification_id", -1);
			long down_id = intent.getLongExtra("download_id", -1);
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notification_id);
			DownloadManager downManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			downManager.remove(down_id);
		}
	}

}
