/*
 * Keeps course-download settings and per-video encryption keys in the shared preferences inherited
 * from SessionManager. Queue questions are answered by reading DownloadQueue's pending task list
 * afresh on every call, so nothing about the queue is cached here. The path and Wi-Fi keys are the
 * same ones the settings screen writes, so both places see the same values.
 */
package com.obdera.frame.cwarepackage.download.model;

import android.content.SharedPreferences.Editor;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.session.SessionManager;
import com.obdera.lib.util.StringUtil;

/**
 * 课件下载的设置（下载路径、仅WiFi下载）、下载密钥和下载队列状态
 */
public class DownloadManager extends SessionManager {
	protected static DownloadManager instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** 下载路径，与AppSettings.setDownloadPath同一个键 */
	public void setDownloadPath(String downloadPath) {
		Editor e = preferences.edit();
		e.putString("downloadpath", downloadPath);
		e.commit();
	}

	/**
	 * 已设置的下载路径，未设置时为defaultPath
	 */
	public String getPath(String defaultPath) {
		// An empty stored value counts as unset, so saving "" brings back defaultPath.
		String path = preferences.getString("downloadpath", "");
		return StringUtil.isEmpty(path) ? defaultPath : path;
	}

	/** 仅WiFi下载，即设置中的下载开关(AppSettings.isDownloadCheck) */
	public boolean isWifiOnly() {
		// Defaults to true, so downloads stay limited to Wi-Fi until the switch is turned off.
		return preferences.getBoolean("downloadcheck", true);
	}

	public boolean isOnlyWifi() {
		return isWifiOnly();
	}

	/** 下载队列中是否有任务 */
	public boolean isDownloading() {
		return getTaskCount() > 0;
	}

	public int getTaskCount() {
		return DownloadQueue.getPendingTasks().size();
	}

	/**
	 * 课件的下载状态："1"队列中没有该课件的任务，"0"有
	 */
	public String getCwareStatus(String cwareId) {
		// Stops at the first task whose course id matches; an empty queue falls through to "1".
		for (CwareTaskInfo task : DownloadQueue.getPendingTasks()) {
			if (task.getCwareId().equals(cwareId)) {
				return "0";
			}
		}
		return "1";
	}

	/** 保存下载文件的加密密钥，id为课件id加视频id */
	public void saveKey(String id, String key) {
		Editor e = preferences.edit();
		// The prefix keeps key entries apart from the settings keys in the same preferences;
		// getKey returns "" when nothing was saved for the id.
		e.putString("cwarekey_" + id, key);
		e.commit();
	}

	public String getKey(String id) {
		return preferences.getString("cwarekey_" + id, "");
	}
}
