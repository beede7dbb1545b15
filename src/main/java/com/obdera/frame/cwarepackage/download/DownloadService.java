/*
 * Runs downloads as a background Android service. It takes the current item from DownloadQueue,
 * prepares its directory and starts a DownloadTask for it. Tasks post coded messages (5 progress,
 * 6 processing, 7 failed after download, 8 finished, -1 failed) to ProgressHandler. The handler
 * records progress and completion in DownloadDb and rebroadcasts each code as the "cmd" extra of a
 * "com.obdera.frame.downloadUpdate" broadcast. A cmd of 4 on that same action makes ActionReceiver
 * stop a matching task, and a "pauseFileDownloader" broadcast stops all tasks. The handler, the
 * receivers and the start and stop methods all share the downloadTasks list.
 */
package com.obdera.frame.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.R;
import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.cwarepackage.download.model.CwareTaskInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.player.paper.CachedPaperLoader;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.widget.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	private NotificationHelper notification;
	private Context context;
	/**
	 * Starting at 4 makes the first progress message save to the database at once (4 becomes 5,
	 * and 5 > 4). After that the counter resets to 0 and saves again on every fifth message.
	 */
	private int updateCounter = 4;
	private PauseReceiver pauseReceiver;

	/**
	 * Stops every task when a "pauseFileDownloader" broadcast arrives.
	 */
	class PauseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopAllTasks();
		}
	};

	private ActionReceiver updateReceiver;
	private ProgressHandler progressHandler;
	/**
	 * Registered for CONNECTIVITY_ACTION in registerReceivers and given this service when it is
	 * built.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	private String deviceKey;
	private DownloadDb downloadDb;
	/**
	 * Holds each DownloadTask that startNextTask creates. Entries leave only when the handler gets
	 * code 7, so tasks that finished with code 8 stay in the list.
	 */
	List<DownloadTask> downloadTasks;
	/**
	 * Title of the latest started course, shown as the notification text on progress updates.
	 */
	private String currentCwareName;

	@Override
	public void onCreate() {
		super.onCreate();
		context = DownloadService.this;
		updateReceiver = new ActionReceiver();
		pauseReceiver = new PauseReceiver();
		// Built inside onCreate, which runs on the main thread, so the handler is bound to the
		// main looper and handleMessage runs there.
		progressHandler = new ProgressHandler();
		downloadTasks = new ArrayList<DownloadTask>();
		// The device id is passed to every task and to the paper loader as deviceKey, and
		// DownloadTask uses it as the encryption key.
		deviceKey = DeviceInfoUtil.getDeviceId(this.context);
		downloadDb = DownloadQueue.getDownloadDb();

		notification = NotificationHelper.create(this.context, "",
				R.drawable.ic_launcher);
		// 注册监听,传输进度，网络状态等
		registerReceivers();
		// 开始下载队列中的课程
		new Thread(new StartTaskRunnable(this)).start();
	}

	@Override
	public void onDestroy() {
		// Tasks are stopped first, then each of the three receivers registered in
		// registerReceivers is unregistered. Android throws IllegalArgumentException when
		// unregistering a receiver that was never registered.
		stopAllTasks();
		// 注销监听
		unregisterReceiver(updateReceiver);
		unregisterReceiver(pauseReceiver);
		unregisterReceiver(connectivityReceiver);
		updateReceiver = null;
		connectivityReceiver = null;
		notification.cancel();
		super.onDestroy();
	}

	private void registerReceivers() {
		// 下载更新广播
		IntentFilter progressFilter = new IntentFilter();
		progressFilter.addAction("com.obdera.frame.downloadUpdate");
		registerReceiver(updateReceiver, progressFilter);

		// 网络状态监听
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);
		
		// 暂停下载
		IntentFilter pauseFilter = new IntentFilter();
		pauseFilter.addAction("pauseFileDownloader");
		registerReceiver(pauseReceiver, pauseFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/** 开始下一个任务 */
	final void startNextTask() {
		// Does nothing when the queue has no current task. If the stored target path names the
		// videofile.dat file itself, its parent is used instead: "/sd/c1/v2/videofile.dat" becomes
		// "/sd/c1/v2".
		CwareTaskInfo task = DownloadQueue.getCurrentTask();
		if (task != null) {
			DownloadIndex cwareInfo = task.getCwareInfo();
			String url = task.getUrl();
			this.currentCwareName = task.getCwareName();
			String targetDir = this.downloadDb.getTargetPath(task.getCwareId(),
					task.getVideoId());
			if(targetDir.contains("videofile.dat")){
				targetDir = targetDir.substring(0, targetDir.lastIndexOf("/"));
			}
			FileUtil.createDirectory(targetDir);
			// A missing directory or URL is reported as failure (cmd -1) without starting any
			// download.
			if (StringUtil.isEmpty(targetDir) || StringUtil.isEmpty(url)) {

				notifyTaskFailed(task.getCwareId(), task.getVideoId(), cwareInfo);

			} else {
				// If PlayChecker refuses the directory, the whole queue is stopped rather than
				// just this item being skipped.
				boolean isCanPlay = PlayChecker.canPlay(context, targetDir);
				if (!isCanPlay) {
					stopAllTasks();
				} else {
					String filename = "";

					if (url.contains("")) {
						filename = "videofile.mp4";
						// 下载纸质讲义
						CachedPaperLoader fd = new CachedPaperLoader(this.context,
								task.getCwareId(), task.getTitle(),
								task.getVideoId(), targetDir, deviceKey);
						// The paper handout is fetched alongside the video, using the same course
						// id, video id and directory.
						fd.fetchPaperData();
					} else if (url.contains(".zip")) {
						filename = "videofile.zip";
						if (!url.contains("http://")) {
							url = "http://files.example" + url;
						}
					}
					// The entry name goes into the constructor's targetDir parameter, which
					// DownloadTask later hands to the unzip step. The prepared directory becomes
					// saveDir, and 4 is the thread count.
					DownloadTask downloadTask = new DownloadTask(cwareInfo, task.getEntryName(),
							task.getCwareId(), task.getVideoId(), url, targetDir, filename,
							4, progressHandler, this.context, deviceKey, downloadDb);
					downloadTasks.add(downloadTask);
					// If start throws, the task is released and reported as failed, but it stays
					// in downloadTasks.
					try {
						downloadTask.start();
					} catch (Exception e) {
						e.printStackTrace();
						if (downloadTask != null) {
							downloadTask.release();
						}
						notifyTaskFailed(task.getCwareId(), task.getVideoId(), cwareInfo);
					}
				}
			}
		}
	}

	/** 停止所有任务 */
	final void stopAllTasks() {
		// Acts only when the queue is non-empty. Task objects are flagged stopped only if a
		// current task exists. The current item is then removed from the queue and cmd 0 is
		// broadcast, while downloadTasks itself is left unchanged.
		List<CwareTaskInfo> tasks = DownloadQueue.getTaskList();
		if (tasks != null && tasks.size() > 0) {
			if (DownloadQueue.getCurrentTask() != null && downloadTasks != null) {
				for (DownloadTask task : downloadTasks) {
					task.setStopped(true);
				}
			}
			DownloadQueue.removeCurrentTask();
			Intent intent = new Intent();
			intent.setAction("com.obdera.frame.downloadUpdate");
			intent.putExtra("cmd", 0);
			sendBroadcast(intent);
		}
	}

	/**
	 * Stops only the tasks whose course id and video id both match. The failure broadcast carries
	 * cwareID and index but not the video id.
	 */
	private void notifyTaskFailed(String cwareID, String videoID,
			DownloadIndex index) {
		if (downloadTasks != null) {
			for (DownloadTask task : downloadTasks) {
				if (task.getCwareId().equals(cwareID)
						&& task.videoId.equals(videoID)) {
					task.setStopped(true);
				}
			}
		}
		notification.cancel();
		Intent allTasksIntent = new Intent();
		allTasksIntent.setAction("com.obdera.frame.downloadUpdate");
		allTasksIntent.putExtra("cmd", -1);
		allTasksIntent.putExtra("cwareID", cwareID);
		allTasksIntent.putExtra("index", index);
		sendBroadcast(allTasksIntent);
	}

	/** 进度条更新 */
	@SuppressWarnings("unused")
	private class ProgressHandler extends Handler {
		/**
		 * msg.obj must be the map built by DownloadTask.sendMessage, holding cwareID, index and
		 * videoId. Codes not handled below are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			@SuppressWarnings("unchecked")
			Map<String, Object> msgData = (Map<String, Object>) msg.obj;
			String cwareID = (String) msgData.get("cwareID");
			DownloadIndex cwareIndex = (DownloadIndex) msgData.get("index");
			String videoID = (String) msgData.get("videoId");
			switch (msg.what) {
			// 任务完成
			case 8:
				// Completion is stored before it is broadcast, so listeners that read the database
				// see the item as finished.
				downloadDb.markFinished(cwareID, videoID);
				notification.cancel();
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 8);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", cwareIndex);
				sendBroadcast(intent);

				break;
			// 任务失败
			case -1:
				notifyTaskFailed(cwareID, videoID, cwareIndex);
				break;
			// 下载完毕，处理文件中
			case 6:
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 6);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", cwareIndex);
				sendBroadcast(intent);
				break;
			// 正在下载，更新进度条
			case 5:
				int downloadSize = ((Integer) msgData.get("downloadSize"))
						.intValue();
				int size = ((Integer) msgData.get("size")).intValue();
				int percent = ((Integer) msgData.get("percent")).intValue();
				// The downloadSize, size and percent casts expect Integer values, which is what
				// DownloadTask puts in the map.
				notification.update((int) percent, currentCwareName);

				CwareTaskInfo currentTask = DownloadQueue.getCurrentTask();
				// 纸质下载
				if (downloadSize >= size && currentTask != null
						&& currentTask.getUrl()
								.contains("")) {
					// Once downloadSize reaches size for the current queue item, it is treated as
					// finished: marked in the database and broadcast as cmd 8 instead of 5.
					downloadDb.markFinished(cwareID, videoID);
					intent.setAction("com.obdera.frame.downloadUpdate");
					intent.putExtra("cmd", 8);
					intent.putExtra("cwareID", cwareID);
					intent.putExtra("index", cwareIndex);
					sendBroadcast(intent);
					break;
				}
				if (currentTask != null) {
					currentTask.addDownloadSize(downloadSize);
				}
				updateCounter++;
				if (updateCounter > 4) {
					// Saving every fifth message instead of every message reduces database writes.
					// If the service stops, up to four updates can be lost.
					downloadDb.saveProgress(cwareID, videoID, downloadSize);
					updateCounter = 0;
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 5);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", cwareIndex);
				intent.putExtra("downloadSize", downloadSize);
				intent.putExtra("size", size);
				intent.putExtra("percent", percent);
				sendBroadcast(intent);
				break;
			case 7:
				// 移除对应的下载任务
				if (downloadTasks != null) {
					Iterator<DownloadTask> iterator = downloadTasks.iterator();
					while (iterator.hasNext()) {
						DownloadTask task = iterator.next();
						if (task.getCwareId().equals(cwareID)
								&& task.videoId.equals(videoID)) {
							// The iterator's own remove is used so the list can be changed while
							// it is being iterated.
							iterator.remove();
						}
					}
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 7);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", cwareIndex);
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	/** 接收取消下载的广播 */
	final class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing cmd defaults to -1, which is ignored. This receiver listens on the same
			// action the service broadcasts, so its own cmd 0, 5, 6, 7, 8 and -1 broadcasts also
			// arrive here and are ignored. Only cmd 4 stops a task: the first one matching the
			// course id and index that has not yet succeeded.
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 4) {
				String cwareID = intent.getStringExtra("cwareID");
				DownloadIndex cwareIndex = (DownloadIndex) intent
						.getSerializableExtra("index");
				if (downloadTasks != null) {
					for (DownloadTask task : downloadTasks) {
						if (task.getCwareId().equals(cwareID)
								&& task.getItemInfo().equals(cwareIndex)
								&& !task.isSuccess()) {
							task.setStopped(true);
							break;
						}
					}
				}
			}
		}
	}

}
