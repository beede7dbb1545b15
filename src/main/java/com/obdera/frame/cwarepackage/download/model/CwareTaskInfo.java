/*
 * Plain data holder for one queued download: the user, the courseware and video, the position in
 * the chapter list, the download type and the source URL. DownloadQueue matches tasks by cwareId
 * and index. Because equals is not overridden here, list removal matches by identity.
 */
package com.obdera.frame.cwarepackage.download.model;

/**
 * 下载队列中的一个课件视频下载任务
 */
public class CwareTaskInfo {
	private String cwareTitle;
	private String courseId;
	private String cwareId;
	private String videoId;
	private String userId;
	/**
	 * DownloadQueue compares this by value, so two tasks at the same chapter and video position
	 * count as one position.
	 */
	private DownloadIndex index;
	private int downloadType;
	private String fileName;
	private String videoUrl;
	private String chapterName;
	private int downloadSize;

	public String getCwareTitle() {
		return cwareTitle;
	}

	public void setCwareTitle(String cwareTitle) {
		this.cwareTitle = cwareTitle;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public DownloadIndex getIndex() {
		return index;
	}

	/**
	 * Returns the same field as getIndex.
	 */
	public DownloadIndex getDownloadIndex() {
		return index;
	}

	public void setIndex(DownloadIndex index) {
		this.index = index;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 下载地址
	 */
	public String getSourceUrl() {
		// Returns the URL set by setVideoUrl; this class has no getVideoUrl.
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}
}
