/*
 * Runs a background service that fetches libarm.so into a download directory and then copies it
 * into the directory named by the starting intent, reporting progress as broadcasts.
 * onStartCommand starts either a DownloadRunnable thread or, if the file is already there, a
 * CopyThread. Download threads post messages to DownloadHandler, which turns them into broadcasts
 * with a "cmd" extra: -1 for failure, 5 for progress and 6 for finished. CopyThread adds 8 when
 * the copy succeeds. The busy flag, shared with those threads, makes the service ignore new start
 * requests until the job ends with stopSelf. NetworkReceiver is registered in onCreate and
 * unregistered in onDestroy, and posts -1 when connectivity drops.
 */
package com.obdera.frame.player.addon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.util.Map;

/**
 * 进行后台下载libarm文件的服务
 */
public class AddonDownloadService extends Service {

	Context context;
	DownloadHandler handler;
	String libDir;
	String libArmPath;
	DownloadTask downloadTask;
	// 判断当前服务是否在处理任务
	boolean busy = false;

	// 判断是否连接上网络
	private BroadcastReceiver receiver = new NetworkReceiver(this);

	class DownloadHandler extends Handler {
		private DownloadHandler() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// msg.obj is null for the -1 messages from DownloadRunnable and NetworkReceiver; only
			// case 5 reads params.
			Map<String, Object> params = (Map<String, Object>) msg.obj;
			switch (msg.what) {
			case -1:
				if (downloadTask != null) {
					downloadTask.stopDownload(true);
				}

				intent.setAction("com.obdera.libarm.downlaod");
				intent.putExtra("cmd", -1);
				sendBroadcast(intent);
				// Clearing busy before stopSelf lets a later start request begin a fresh job.
				busy = false;
				stopSelf();
				break;
			case 5:
				String percent = String.valueOf(params.get("percent"));
				intent.setAction("com.obdera.libarm.downlaod");
				intent.putExtra("cmd", 5);
				intent.putExtra("percent", percent);
				LogUtils.info("Addon", percent);
				sendBroadcast(intent);
				break;
			case 6:
				// 发送下载完成的广播
				intent.setAction("com.obdera.libarm.downlaod");
				intent.putExtra("cmd", 6);
				sendBroadcast(intent);
				// 将临时文件改为正式文件
				String path = libDir + File.separator + "libarm.so";
				// The download is written as libarm.so.tp, so the copy to the target directory
				// starts only after the finished file has been renamed.
				if (FileUtil.renameFile(path + ".tp", path)) {
					installLib();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = new DownloadHandler();
		libDir = DownloadUtil.getDownloadDir(null);

		// 判断网络是否中断
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 如果当前任务正在进行
		if (busy) {
			// A request that arrives while busy returns early without changing libArmPath, so the
			// running job keeps its original target.
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// 表示当前任务正在进行
		busy = true;
		if (intent.hasExtra("vitamioLibARMPath")) {
			libArmPath = intent.getStringExtra("vitamioLibARMPath");
			// 判断下载保存路径是否存在
			if (!StringUtil.isNotEmpty(libDir) || !StorageUtil.hasEnoughSpace(libDir)) {
				if (downloadTask != null) {
					downloadTask.stopDownload(true);
				}
				Intent downIntent = new Intent();
				downIntent.setAction("com.obdera.libarm.downlaod");
				downIntent.putExtra("cmd", -1);
				downIntent.putExtra("msg", "存储卡空间不足");
				sendBroadcast(downIntent);
				busy = false;
				stopSelf();
			} else {
				// 判断文件夹中是否有libarm.so
				File libSoFile = new File(libDir, "libarm.so");
				// An existing libarm.so in libDir skips the download and goes straight to copying.
				if (!libSoFile.exists()) {
					startDownload();
				} else {
					installLib();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		Runnable downTask = new DownloadRunnable(this);
		new Thread(downTask).start();
	}

	/**
	 * 将下载文件拷贝到libarm中
	 */
	private void installLib() {
		Thread copyerrorThred = new CopyThread(this);
		copyerrorThred.start();
	}

	@Override
	public void onDestroy() {

		if (downloadTask != null) {
			downloadTask.stopDownload(true);
		}
		// 销毁网络状态监听广播
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

}
