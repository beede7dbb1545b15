/*
 * Drains DownloadQueue's pending list on a background thread, one task at a time. Each task is
 * made current, passed to DownloadService.processDownload, removed from the queue, and its
 * DownloadTask is dropped from the service. When the pending list is empty, it stops the service.
 */
package com.obdera.chinalawedu.mobileClass.phone.download.service;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.DownloadTask;
import com.obdera.frame.cwarepackage.download.model.CwareTaskInfo;

import java.util.List;

class DownloadQueueRunnable implements Runnable {

	final DownloadService service;

	DownloadQueueRunnable(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		List<CwareTaskInfo> pendingTasks = DownloadQueue
				.getPendingTasks();// 待下载队列
		// The list is fetched again after each task, so tasks queued while one runs are picked up
		// by the same loop.
		while (pendingTasks.size() > 0) {
			CwareTaskInfo task = pendingTasks.get(0);
			DownloadQueue.setCurrentTask(task);
			// processDownload runs on this thread, so the next task is taken only after it
			// returns.
			service.processDownload();// 开始下载
			DownloadQueue.removeTask(task);
			if (service.downloadTasks != null) {
				try {
					for (DownloadTask dTask : service.downloadTasks) {
						if (dTask.getCwareId().equals(task.getCwareId())
								&& dTask.videoId.equals(task.getVideoId())) {
							service.downloadTasks.remove(dTask);// 将完成的，或者暂停的删除
							break;
						}

					}
					// Waits one second between tasks. Any exception in this block is printed and
					// the loop carries on.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			pendingTasks = DownloadQueue.getPendingTasks();
		}
		// Reached only once the pending list is empty.
		service.stopSelf();
	}
}
