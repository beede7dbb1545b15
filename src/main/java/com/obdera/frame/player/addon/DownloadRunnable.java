/*
 * Builds the DownloadTask for libarm.so and runs it on a background thread. The task is stored in
 * the service so the handler and onDestroy can stop it. Any exception from startDownload becomes a
 * -1 message on the service handler.
 */
package com.obdera.frame.player.addon;

import android.os.Message;

import com.obdera.lib.util.PathUtil;

/**
 * 下载线程
 */
class DownloadRunnable implements Runnable {

	final AddonDownloadService service;

	DownloadRunnable(AddonDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String tmpDir = PathUtil.getTempDir(service.context);
		// 实例化下载工具类
		service.downloadTask = new DownloadTask("http://files.example/android/libarm.so",
				service.libDir, tmpDir, "libarm.so.tp", 3,
				service.handler, service.context);
		try {
			service.downloadTask.startDownload();
		} catch (Exception e) {
			e.printStackTrace();
			// 发送下载失败的消息
			Message msg = new Message();
			msg.what = -1;
			service.handler.sendMessage(msg);
		}
	}
}
