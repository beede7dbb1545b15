/*
 * Background service that starts a sync of listening history and study behavior on every other
 * start request, doing the work on a new thread through SyncTask. It registers SyncDoneReceiver in
 * onCreate. The receiver sets historyDone and behaviorDone from the uploaders' broadcasts and
 * stops the service once both are set, and onDestroy unregisters the receiver and cancels pending
 * uploads.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obdera.frame.log.LogUtils;

public class SyncService extends Service {
	/* 用户学习历史记录同步完成的广播Action */
	public static String HISTORY_DONE_ACTION = "SyncService_History_Done";
	/* 用户行为数据同步完成的广播Action */
	public static String BEHAVIOR_DONE_ACTION = "SyncService_Behavior_Done";

	/* 数据同步的最大周期，每调用N次onStartCommand同步一次数据 */
	private static int MAX_SYNC_CYCLE = 2;
	/* 具体同步计数的统计变量 */
	private static int startCount = 1;

	/**
	 * Set to the service itself in onCreate, before any SyncTask runs, because both uploaders are
	 * built from it.
	 */
	Context context;

	/**
	 * Written by SyncDoneReceiver; both flags must be true before the receiver stops the service.
	 */
	boolean historyDone = false;
	boolean behaviorDone = false;

	private HistoryUploader historySync;
	private BehaviorUploader behaviorSync;
	/**
	 * Created along with the instance and registered in onCreate; onDestroy unregisters this same
	 * object.
	 */
	private BroadcastReceiver doneReceiver = new SyncDoneReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// 确定Context
		this.context = this;
		// 注册广播接收器
		registerActions();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * startCount is static, so the count survives the service being destroyed and recreated in the
	 * same process. With MAX_SYNC_CYCLE at 2 and startCount starting at 1, the first start syncs
	 * (1 % 2 = 1), the second skips (2 % 2 = 0), and the third syncs again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 控制同步时间间隔
		if (startCount % MAX_SYNC_CYCLE == 1) {
			startSyncThread();
		}
		startCount++;
		return super.onStartCommand(intent, flags, startId);
	}

	private void startSyncThread() {
		Thread syncThread = new Thread(new SyncTask(this));
		syncThread.start();
	}

	final void syncHistory() {
		// Each uploader is created on first use and reused for later syncs while this service
		// instance lives.
		if (historySync == null)
			historySync = new HistoryUploader(context);
		LogUtils.info("SyncService", "开始同步听课历史数据");
		historySync.uploadHistory();
	}

	final void syncBehavior() {
		if (behaviorSync == null)
			behaviorSync = new BehaviorUploader(context);
		LogUtils.info("SyncService", "开始同步学习行为数据");
		behaviorSync.uploadBehavior();
	}

	@Override
	public void onDestroy() {
		// Pairs with registerActions in onCreate; cancelling by tag drops queued or in-flight
		// requests, so their listeners do not run after the service is destroyed.
		unregisterReceiver(doneReceiver);
		doneReceiver = null;
		if (historySync != null)
			historySync.cancelUpload();
		if (behaviorSync != null)
			behaviorSync.cancelUpload();
		super.onDestroy();
	}

	/**
	 * 注册Receiver
	 */
	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(BEHAVIOR_DONE_ACTION);    
		filter.addAction(HISTORY_DONE_ACTION);
		registerReceiver(doneReceiver, filter);
	}

}
