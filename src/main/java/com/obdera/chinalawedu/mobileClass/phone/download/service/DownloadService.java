/*
 * Runs queued courseware downloads one at a time and reports their progress to the rest of the app
 * through broadcasts. onCreate registers the receivers and starts a DownloadQueueRunnable thread,
 * which makes each pending task DownloadQueue's current task and calls processDownload.
 * processDownload then either caches paper data or creates a DownloadTask. Outcomes reach
 * DownloadMessageHandler as messages carrying a map of cwareID, index and videoId, and the handler
 * updates the database and rebroadcasts them under the "com.obdera.frame.downloadUpdate" action.
 * Pause requests arrive through that same action with cmd 4, through a pause-all action, or from
 * NetworkReceiver.
 */
package com.obdera.chinalawedu.mobileClass.phone.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.DownloadTask;
import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.cwarepackage.download.model.CwareTaskInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.paper.CachedPaperLoader;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {

	private Context context;
	private String savePath;

	private DownloadMessageHandler handler;
	/**
	 * Package-visible so DownloadQueueRunnable can drop entries. The worker thread and the handler
	 * both add to and remove from it.
	 */
	List<DownloadTask> downloadTasks;
	private DownloadDb downloadDao;
    
	/**
	 * Starting at 4 makes the first progress message write to the database; after that, every
	 * fifth one does.
	 */
	private int updateCount = 4;//用作处理进度的计数器

	private TaskStopReceiver updateReceiver;// 更新广播接收器
	private PauseAllReceiver pauseAllReceiver;// 暂停所有广播
	private BroadcastReceiver networkReceiver;// 定义网络变化监听
	/**
	 * Cleared by pauseAll, and nothing here sets it back to true. After that, later paper-only
	 * tasks in this instance get message -1 instead of being fetched.
	 */
	private boolean running = true;

	public DownloadService() {
		// Built in the constructor, so it exists before onCreate registers it and before onDestroy
		// unregisters it.
		networkReceiver = new NetworkReceiver(this);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is refused; the service is driven only by starts and broadcasts.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		updateReceiver = new TaskStopReceiver();
		pauseAllReceiver = new PauseAllReceiver();
		// Created in onCreate, so the handler belongs to the main thread and messages posted from
		// the worker thread are handled there.
		handler = new DownloadMessageHandler();
		downloadTasks = new CopyOnWriteArrayList<DownloadTask>();
		savePath = DeviceInfoUtil.getDeviceId(context);
		downloadDao = DownloadQueue.getDownloadDb();
		registerReceivers();
		// The worker thread calls stopSelf once the pending queue is empty.
		new Thread(new DownloadQueueRunnable(this)).start();
	}

	@Override
	public void onDestroy() {
		// The current task is paused while the receivers are still registered; only then are all
		// three unregistered.
		pauseCurrent();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(pauseAllReceiver);
		unregisterReceiver(networkReceiver);
		updateReceiver = null;
		networkReceiver = null;
		downloadDao = null;
		super.onDestroy();
	}

	private void registerReceivers() {
		IntentFilter filter_sucess = new IntentFilter();
		// The service listens to its own update action, but TaskStopReceiver acts only on cmd 4
		// and ignores the updates the handler sends.
		filter_sucess.addAction("com.obdera.frame.downloadUpdate");
		registerReceiver(updateReceiver, filter_sucess);
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
		IntentFilter pauseAll = new IntentFilter();
		pauseAll.addAction("pauseFileDownloader");
		registerReceiver(pauseAllReceiver, pauseAll);
	}

	/**
	 * Runs on the DownloadQueueRunnable thread for whatever task is current. Every outcome is
	 * reported by posting a message to the handler, not by a return value.
	 */
	final void processDownload() {
		CwareTaskInfo task = DownloadQueue.getCurrentTask();
		if (task != null) {
			DownloadIndex index = task.getIndex();
			String url = task.getSourceUrl();
			String localPath = downloadDao.buildSavePath(task.getCwareId(),
					task.getVideoId());
            //创建对应的视频下载文件夹
			FileUtil.createDirectory(localPath);
			// A path that fails DownloadUtil.isDownloadable, or is empty, fails the task with
			// message -1, which pauses it and broadcasts cmd -1.
			if (!DownloadUtil.isDownloadable(context, localPath)
					|| StringUtil.isEmpty(localPath)) {
				HashMap<String, Object> hMap = new HashMap<String, Object>();
				hMap.put("cwareID", task.getCwareId());
				hMap.put("index", index);
				hMap.put("videoId", task.getVideoId());
				Message message = new Message();
				message.obj = hMap;
				message.what = -1;
				handler.sendMessage(message);
			} else {
				// A stored path ending in the data file is cut back to its folder, so
				// ".../abc/videofile.dat" becomes ".../abc". The folder is what the paper loader
				// and DownloadTask receive.
				if(localPath.contains("videofile.dat")){
					int i = localPath.lastIndexOf("/");
					localPath = localPath.substring(0, i);
				}
				
				//创建对应的视频下载文件夹
				FileUtil.createDirectory(localPath);
				// With no source URL there is nothing to download, so the task completes once the
				// paper data is fetched, posting message 8 to mark it downloaded.
				if (StringUtil.isEmpty(url)) { // 这个课件只含有试卷，没有视频下载，要根据继续将视频过程中所有的交互和答案进行缓存
					if (running) {
						(new CachedPaperLoader(context, task.getCwareId(),
								task.getCwareTitle(), task.getVideoId(),
								localPath, savePath)).fetchPaperData();
						HashMap<String, Object> hMap = new HashMap<String, Object>();
						hMap.put("cwareID", task.getCwareId());
						hMap.put("index", index);
						hMap.put("videoId", task.getVideoId());
						Message message = new Message();
						message.obj = hMap;
						message.what = 8;
						handler.sendMessage(message);
					} else {
						HashMap<String, Object> hMap = new HashMap<String, Object>();
						hMap.put("cwareID", task.getCwareId());
						hMap.put("index", index);
						hMap.put("videoId", task.getVideoId());
						Message message = new Message();
						message.obj = hMap;
						message.what = -1;
						handler.sendMessage(message);

					}

				} else {
					// Only ".mp4" and ".zip" URLs get a target file name; any other URL leaves it
					// empty.
					String endFileName = "";
					if (url.contains(".mp4")) {
						LogUtils.debug("","mp4下载。。。。。。。。。。。。。。");
						(new CachedPaperLoader(context, task.getCwareId(),
								task.getCwareTitle(), task.getVideoId(),
								localPath, savePath)).fetchPaperData();
						endFileName = "videofile.mp4";// 默认为下载一个文件
					} else if (url.contains(".zip")) {
						LogUtils.debug("","zip下载。。。。。。。。。。。。。。");
						// A zip URL without the scheme is joined to a fixed host before
						// downloading.
						if (!url.contains("http://") && !url.contains("https://")) {
							url = "http://down.example" + url;
						}
						endFileName = "videofile.zip";
					}
					DownloadTask dt = new DownloadTask(index,
							task.getUserId(), task.getCwareId(),
							task.getVideoId(), url, localPath, endFileName,
							4, handler,
							context, savePath, downloadDao);
					// Added before the download starts, so pause broadcasts during the download
					// can find it.
					downloadTasks.add(dt);
					try {
						dt.startDownload();
					} catch (Exception e) {
						// A failure to start is reported the same way as an unusable path, with
						// message -1.
						HashMap<String, Object> hMap = new HashMap<String, Object>();
						hMap.put("cwareID", task.getCwareId());
						hMap.put("index", index);
						hMap.put("videoId", task.getVideoId());
						Message message = new Message();
						message.obj = hMap;
						message.what = -1;
						handler.sendMessage(message);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Pauses the first unfinished DownloadTask that matches the broadcast's cwareID and
	 * DownloadIndex, but only when cmd is 4.
	 */
	class TaskStopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 4) {
				String cwareID = intent.getStringExtra("cwareID");
				DownloadIndex index = (DownloadIndex) intent
						.getSerializableExtra("index");
				if (downloadTasks != null) {
					for (DownloadTask task : downloadTasks) {
						if (task.getCwareId().equals(cwareID)
								&& task.getItemInfo().equals(index)) {
							if (!task.isSuccess()) {
								task.setPaused(true);
								break;
							}
						}
					}
				}
			}
		}
	}

	private class DownloadMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			// Every message carries the map with cwareID, index and videoId; msg.what selects the
			// action.
			HashMap<String, Object> hMap = (HashMap<String, Object>) msg.obj;
			String cwareID = (String) hMap.get("cwareID");
			DownloadIndex index = (DownloadIndex) hMap.get("index");
			String videoId = (String) hMap.get("videoId");

			switch (msg.what) {
			case -1:
				// 将任务暂停
				if (downloadTasks != null) {
					for (DownloadTask task : downloadTasks) {
						if (task.getCwareId().equals(cwareID)
								&& task.videoId.equals(videoId)) {
							task.setPaused(true);
						}
					}
				}

				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", -1);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			case 5:
				
				//获取到下载的大小
				int downloadSize = (Integer) hMap.get("downloadSize");
				int size = (Integer) hMap.get("size");
				int percent = (Integer) hMap.get("percent");
				
				//判断此任务是否下载完成
				if(downloadSize >= size ){
					//判断是不是视频
					CwareTaskInfo taskInfo=DownloadQueue.getCurrentTask();
					String sourceUrl=taskInfo == null ? "" : taskInfo.getSourceUrl();
					if(sourceUrl.contains(".mp4")){
						downloadDao.markDownloaded(cwareID, videoId);
						intent.setAction("com.obdera.frame.downloadUpdate");
						intent.putExtra("cmd", 8);
						intent.putExtra("cwareID", cwareID);
						intent.putExtra("index", index);
						sendBroadcast(intent);
						break;
					}
				}
				
				CwareTaskInfo currentTask = DownloadQueue.getCurrentTask();
				if (currentTask != null) {
					currentTask.setDownloadSize(downloadSize);
				}
				updateCount++;
				// Trace: from 4, the first message makes 5, writes and resets to 0. Messages two
				// to five raise it to 4 without writing, and the sixth writes again.
				if(updateCount > 4){//每五次更新一次数据库
					downloadDao.updateDownloadSize(cwareID, videoId,downloadSize);
					updateCount = 0;
				}
				
				//更新界面广播
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 5);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				intent.putExtra("downloadSize", downloadSize);
				intent.putExtra("size", size);
				intent.putExtra("percent", percent);
				sendBroadcast(intent);
				
				break;

			case 6:
				// 更新下载开始状态
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 6);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);

				break;
			case 8:
				// 更新本地数据库，课件下载状态为完成状态
				downloadDao.markDownloaded(cwareID, videoId);
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 8);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;

			case 7:
				// 将任务从下载队列中删除
				if (downloadTasks != null) {
					for (DownloadTask task : downloadTasks) {
						if (task.getCwareId().equals(cwareID)
								&& task.videoId.equals(videoId)) {
							downloadTasks.remove(task);
						}
					}
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 7);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Pauses every tracked DownloadTask when a task is current, clears the current task and
	 * broadcasts cmd 0. Called by PauseAllReceiver and NetworkReceiver.
	 */
	final void pauseAll() {
		running = false;
		if (DownloadQueue.getCurrentTask() != null) {//如果存在正在进行任务则清除
			// 将任务的下载状态修改为false
			if(downloadTasks != null){
				for (DownloadTask task : downloadTasks) {
					task.setPaused(true);
				}
			}
		}
		DownloadQueue.clearCurrentTask();
		Intent intent = new Intent();
		intent.setAction("com.obdera.frame.downloadUpdate");
		intent.putExtra("cmd", 0);
		sendBroadcast(intent);
		LogUtils.info("DownloadService", "发送广播取消和暂停所有课件下载队列");
	}

	/**
	 * Used by onDestroy. It pauses only the DownloadTask whose courseware id and index match the
	 * current task, then clears the current task.
	 */
	private void pauseCurrent() {
		CwareTaskInfo task = DownloadQueue.getCurrentTask();
		if (task != null) {
			if (downloadTasks != null) {
				for (DownloadTask dTask : downloadTasks) {
					if (dTask.getCwareId().equals(task.getCwareId())
							&& dTask.getItemInfo().equals(task.getIndex())) {
						dTask.setPaused(true);
						break;
					}
				}
			}
		}
		DownloadQueue.clearCurrentTask();
	}

	final class PauseAllReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pauseAll();
		}
	}
}
