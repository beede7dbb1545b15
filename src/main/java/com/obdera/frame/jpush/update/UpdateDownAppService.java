/*
 * Downloads an update APK through the system download manager and opens the installer. onCreate
 * registers a completion receiver and a progress observer. Each start command checks the running
 * downloads for the same URL. If none matches, it enqueues a Wi-Fi-only request into the public
 * Downloads folder and posts a progress notification whose tap or dismissal broadcasts a cancel.
 * The receiver and observer read downloadManager, downloadId and the notification fields straight
 * from this service, and those fields are assigned only in onStart.
 */
package com.obdera.frame.jpush.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.obdera.R;
import com.obdera.frame.jpush.util.AppSettingsUtil;

public class UpdateDownAppService extends Service {
	DownloadManager downloadManager;
	long downloadId;
	/**
	 * This value is fixed once when the class loads, so every download in the same process targets
	 * the same file name. DownloadCompleteReceiver rebuilds the path from it on old API levels.
	 */
	static String apkFileName = System.currentTimeMillis() + ".apk";
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;

	/*
	 * 接收下载完成后的intent
	 */
	@SuppressLint("NewApi")
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

	/*
	 * 设置ContentObserver来观察下载进度
	 */
	ContentObserver progressObserver = new DownloadProgressObserver(this, new Handler());

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册下载完成时的Broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		registerReceiver(downloadReceiver, filter);
		// 注册进度查询ContentObserver
		Uri contentUri = Uri.parse("content://downloads/my_downloads");
		// notifyForDescendants is true, so changes to individual download rows under this URI also
		// reach the observer.
		getContentResolver().registerContentObserver(contentUri, true, progressObserver);
	}
	@SuppressLint("NewApi")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 开启后台服务,传递参数
		if (intent == null) {
			this.stopSelf();
			return;
		}
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		// 设置文件类型
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(url)));
		// Hiding the system's own download notification above API 10 leaves this service's
		// progress notification as the only one shown.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		}
		// 在下载管理界面中显示
		request.setVisibleInDownloadsUi(true);
		// sdcard的目录下的download文件夹
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
		request.setTitle(title);
		// 查询是否在下载等待表中
		if (!isDownloading(uri)) {
			try {
				downloadId = downloadManager.enqueue(request);
				Intent notificationIntent = new Intent(
						"com.obdera.frame.action.CancleUpdate");
				// 利用两个extra标示notification和下载任务
				final int notification_id = 123123120;
				notificationIntent.putExtra("notification_id", notification_id);
				notificationIntent.putExtra("download_id", downloadId);
				// FLAG_UPDATE_CURRENT with request code 1 replaces the extras of an earlier
				// matching pending intent, so the cancel broadcast names the latest download id.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 1, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder = new Notification.Builder(this);
				notificationBuilder.setAutoCancel(true).setContentTitle(title)
						.setProgress(100, 0, true)
						.setContentIntent(pendingIntent)
						.setDeleteIntent(pendingIntent)
						.setSmallIcon(R.drawable.ic_launcher);
				Notification notification = notificationBuilder.build();
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notification_id, notification);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "请在[程序管理器]中开启[下载管理器]!",
						Toast.LENGTH_SHORT).show();
				AppSettingsUtil.openAppDetails(getApplicationContext(),
						"com.android.providers.downloads");
				this.stopSelf();
			}
		}else{
			Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// 注销下载完成的广播
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// 注销ContentObserver
		if (progressObserver != null) {
			getContentResolver().unregisterContentObserver(progressObserver);
		}

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 * 调起安装程序安装下载好的apk
	 */
	final void openApk(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
			// 调起安装后服务退出
			this.stopSelf();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private boolean isDownloading(Uri uri) {
		boolean result = false;
		DownloadManager.Query query = new DownloadManager.Query();
		// Only downloads with RUNNING status count, so pending or paused downloads of the same URI
		// do not match.
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		Cursor c = downloadManager.query(query);
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Uri currentUri = Uri.parse(c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_URI)));
				if (currentUri.equals(uri)) {
					result = true;
					break;
				}
				c.moveToNext();
			}
			c.close();
			Log.v("DOWN",
					String.format("%s is downloading.return %s.", uri.toString(),
							String.valueOf(result)));
		}
		return result;
	}
}
