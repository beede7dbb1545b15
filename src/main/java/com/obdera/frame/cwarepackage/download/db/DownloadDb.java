/*
 * Abstract store for course download records. A subclass implements the six abstract operations,
 * and every other method is an alias that forwards to one of them, so changing an abstract method
 * changes all of its aliases. The Context passed to the constructor is kept for subclasses.
 */
package com.obdera.frame.cwarepackage.download.db;

import android.content.Context;

/**
 * 课件下载记录（表c_download）的操作，由应用实现
 */
public abstract class DownloadDb {
	protected Context context;

	public DownloadDb(Context context) {
		this.context = context;
	}

	/** 下载文件的保存路径 */
	public abstract String getDownloadPath(String cwareId, String videoId);

	/** 插入下载记录 */
	public abstract void addDownload(String cwareId, String chapterId, String videoId,
			int downloadType, String userId, String path);

	/** 下载完成 */
	public abstract void setDownloadComplete(String cwareId, String videoId);

	/**
	 * Stores the total size on the record keyed by courseware id and video id.
	 */
	public abstract void updateTotalSize(String cwareId, String videoId, int totalSize);

	/** 已下载大小 */
	public abstract void updateDownloadSize(String cwareId, String videoId, int downloaded);

	/** 删除下载记录 */
	public abstract void removeDownload(String cwareId, String chapterId, String videoId);

	/**
	 * buildSavePath, getStoragePath and getTargetPath all return getDownloadPath unchanged.
	 */
	public String buildSavePath(String cwareId, String videoId) {
		return getDownloadPath(cwareId, videoId);
	}

	public String getStoragePath(String cwareId, String videoId) {
		return getDownloadPath(cwareId, videoId);
	}

	public String getTargetPath(String cwareId, String videoId) {
		return getDownloadPath(cwareId, videoId);
	}

	public void insertVideo(String cwareId, String chapterId, String videoId,
			int downloadType, String userId, String path) {
		addDownload(cwareId, chapterId, videoId, downloadType, userId, path);
	}

	public void deleteVideo(String cwareId, String chapterId, String videoId) {
		removeDownload(cwareId, chapterId, videoId);
	}

	/**
	 * markDownloaded and markFinished both call setDownloadComplete.
	 */
	public void markDownloaded(String cwareId, String videoId) {
		setDownloadComplete(cwareId, videoId);
	}

	public void markFinished(String cwareId, String videoId) {
		setDownloadComplete(cwareId, videoId);
	}

	/**
	 * saveProgress and saveDownloadedSize both forward to updateDownloadSize, so they store the
	 * same value.
	 */
	public void saveProgress(String cwareId, String videoId, int downloaded) {
		updateDownloadSize(cwareId, videoId, downloaded);
	}

	public void saveDownloadedSize(String cwareId, String videoId, int downloaded) {
		updateDownloadSize(cwareId, videoId, downloaded);
	}
}
