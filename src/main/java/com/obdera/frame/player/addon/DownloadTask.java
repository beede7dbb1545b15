/*
 * Adapts FileDownloader so that it reports to a Handler. Progress callbacks become what=5 messages
 * carrying the percent. Completion becomes a what=6 message, after which the download is stopped.
 * The inherited percent, downloadedSize, stopped and running fields are read and set here.
 */
package com.obdera.frame.player.addon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.download.FileDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * libarm下载器。
 * 用来下载libarm库
 */
public class DownloadTask extends FileDownloader {
	private Map<String, Object> params = null;
	private Handler handler;
	
	/***********************下载文件相关变量 *************/
	public DownloadTask(String downloadUrl, String savePath, String tmpPath,
			String fileName, int threadNums, Handler handler, Context context) {
		super();
		this.context = context;
		this.handler = handler;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.fileName = fileName;
		this.threadNum = threadNums;
		this.tmpPath = tmpPath;
	}
	
	@Override
	public void notifyProgress() {
		// Skips sending while an earlier progress message is still queued, so a slow main thread
		// holds at most one pending update instead of a backlog.
		if(!handler.hasMessages(5)){
			params = new HashMap<String, Object>();
			params.put("percent",percent);
			notifyStatus(params, 5);
		}
	}
	
	@Override
	public void checkProgress() throws Exception {
		if(!stopped){
			if(!handler.hasMessages(5) && percent<100){
				params = new HashMap<String, Object>();
				params.put("percent",percent);
				notifyStatus(params, 5);
			}
		}else{
			running = false;
		}
		// 已下载大小达到文件大小，下载完成
		if(downloadedSize>= getFileSize()){
			params = new HashMap<String, Object>();
			notifyStatus(params, 6);
			running = false;
			//将线程池停止
			stopDownload(true);
		}
	}
	
	/**********************通知主线程任务状态*********************/
	
	private void notifyStatus(Map<String, Object> params,int cmd) {
		if (params != null) {
			Message msg = new Message();
			msg.what = cmd;
			msg.obj = params;
			handler.sendMessage(msg);
		}
	}
}
