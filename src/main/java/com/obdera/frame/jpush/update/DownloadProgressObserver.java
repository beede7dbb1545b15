/*
 * Watches download changes for UpdateDownAppService. It mirrors the progress of the service's
 * current download into the service's notification, reusing the builder and notification id the
 * service set up.
 */
package com.obdera.frame.jpush.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

class DownloadProgressObserver extends ContentObserver {
	final UpdateDownAppService service;

	DownloadProgressObserver(UpdateDownAppService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@SuppressLint("NewApi")
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DownloadManager.Query query = new DownloadManager.Query();
		// Only the service's downloadId is queried, so a change to any other download just
		// re-posts this one's progress.
		query.setFilterById(service.downloadId);
		Cursor c = service.downloadManager.query(query);
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// 总大小,收到的大小,持续更新
				long total = c.getLong(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				long downloaded = c
						.getLong(c
								.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				// 获取进度
				int progress = (int) (((float) downloaded / (float) total) * 100F);
				service.notificationBuilder.setProgress(100, progress, false);
				service.notificationManager.notify(
						123123120,
						service.notificationBuilder.build());
			}
			c.close();
		}
	}
}
