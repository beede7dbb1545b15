/*
 * Serializable base for a courseware video. It keeps playback, file and download fields itself and
 * leaves generic slots (url, title, subtitle, author, remark, link, sequence, position) to
 * subclasses. Many domain-named accessors are thin aliases over those slots or over the local
 * fields, so one value can be reached under several names. For example, the courseware id is read
 * and written through getUrl and setUrl. getKey looks up a decryption key in DownloadManager using
 * the courseware id and the video id.
 */
package com.obdera.frame.cwarepackage;

import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.lib.util.StringUtil;

import java.io.Serializable;

/**
 * 课件视频的基类：视频、播放地址和下载状态。课件id、章节id等由子类的字段保存，这里以课件的名称读写。
 */
public abstract class BaseCware implements Serializable{
	private String id;// 课件id
	private String videoId;// 视频id
	private String videoName;// 视频的名称

	private String name;// 课件的名称

	private String subject;// 科目名称
	private String coverUrl;// 课件封面url

	private String pathUrl;// 文件路径URL
	private String videoUrl;// 视频url
	private int playType;// 播放类型
	private int sortOrder;// 在课程列表的排序顺序
	private int duration;// 时长
	/**
	 * progress starts at 0 and completed at false. getFinishFlag maps completed to 1 or 0.
	 */
	private int progress = 0;
	private boolean completed = false;
	private String filePath;
	private String localUrl;
	private String downloadUrl;
	private String audioUrl;// 音频url
	private String videoHdUrl;// 高清视频url
	private String zipVideoUrl;
	private String zipAudioUrl;
	private String zipVideoHdUrl;
	private int downloadType;// 下载类型
	private int downloadStatus;// 下载状态 0未下载 1已下载 3下载中 4暂停
	private int downloadedSize;// 已下载大小
	private int totalSize;// 文件大小
	private int downloadProgress;
	private String chapterName;
	private String index;
	private String courseId;

	// 子类保存的字段
	public abstract String getUrl();

	public abstract void setUrl(String url);

	public abstract void setTitle(String title);

	public abstract void setSubtitle(String subtitle);

	public abstract String getAuthor();

	public abstract void setAuthor(String author);

	public abstract String getRemark();

	public abstract String getLink();

	public abstract int getSequence();

	public abstract void setSequence(int sequence);

	public abstract int getPosition();

	public abstract void setPosition(int position);

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPathUrl() {
		return pathUrl;
	}

	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/** 课件id */
	public String getCwareId() {
		// The value lives in the subclass url slot, so setCwareId and setUrl overwrite each other.
		return getUrl();
	}

	public void setCwareId(String cwareId) {
		setUrl(cwareId);
	}

	public String getCwId() {
		// cwId comes from the subclass remark slot, and this class has no setter for it.
		return getRemark();
	}

	public String getCwareUrl() {
		return getLink();
	}

	public String getCwareName() {
		// Returns the same value as getVideoName, getDisplayName and getDisplayTitle.
		return getVideoName();
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setChapterId(String chapterId) {
		// The chapter id is written into the subclass title slot.
		setTitle(chapterId);
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setNodeId(String nodeId) {
		// The node id overwrites videoId, which also names the local file through getFileName.
		setVideoId(nodeId);
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getPointName() {
		return getAuthor();
	}

	public void setPointName(String pointName) {
		setAuthor(pointName);
	}

	public void setPointId(String pointId) {
		// The point id is written into the subclass subtitle slot.
		setSubtitle(pointId);
	}

	/** 视频类型，3为只有讲义 */
	public int getSourceType() {
		// Reads the sequence slot. setVideoType and setSequence write the same slot, and
		// getSequenceName formats it as text.
		return getSequence();
	}

	public void setVideoType(Integer videoType) {
		// The Integer is unboxed, so a null video type throws NullPointerException.
		setSequence(videoType);
	}

	/** 试听标识，"1"可试听 */
	public String getTrialFlag() {
		// The trial flag shares the coverUrl field, so setDemoType and setCoverUrl overwrite each
		// other, and getAuditionFlag returns the same value.
		return getCoverUrl();
	}

	public String getAuditionFlag() {
		return getTrialFlag();
	}

	public void setDemoType(String demoType) {
		setCoverUrl(demoType);
	}

	/** 视频时长（秒） */
	public int getSeconds() {
		// Seconds share the subclass position slot with setLength and setPosition.
		return getPosition();
	}

	public void setLength(int length) {
		setPosition(length);
	}

	public String getDisplayName() {
		return getVideoName();
	}

	public String getDisplayTitle() {
		return getVideoName();
	}

	public String getSequenceName() {
		return String.valueOf(getSequence());
	}

	public String getPlayUrl() {
		return getVideoUrl();
	}

	public String getHeading() {
		// getHeading returns the high-definition video URL.
		return getVideoHdUrl();
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAltSubtitle() {
		// Both this method and getBackupPlayUrl return the audio URL.
		return getAudioUrl();
	}

	public String getBackupPlayUrl() {
		return getAudioUrl();
	}

	public String getVideoHdUrl() {
		return videoHdUrl;
	}

	public void setVideoHdUrl(String videoHdUrl) {
		this.videoHdUrl = videoHdUrl;
	}

	public String getZipVideoUrl() {
		return zipVideoUrl;
	}

	public void setZipVideoUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	public void setVideoZipUrl(String zipVideoUrl) {
		setZipVideoUrl(zipVideoUrl);
	}

	public String getZipAudioUrl() {
		return zipAudioUrl;
	}

	public void setZipAudioUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	public void setAudioZipUrl(String zipAudioUrl) {
		setZipAudioUrl(zipAudioUrl);
	}

	public String getZipVideoHdUrl() {
		return zipVideoHdUrl;
	}

	public void setZipVideoHdUrl(String zipVideoHdUrl) {
		this.zipVideoHdUrl = zipVideoHdUrl;
	}

	public void setVideoHdZipUrl(String zipVideoHdUrl) {
		setZipVideoHdUrl(zipVideoHdUrl);
	}

	/** 本地保存的文件名，取视频id */
	public String getFileName() {
		return getVideoId();
	}

	/** 本地路径 */
	public String getLocalPath() {
		// getLocalPath, getPath, their setters and setDownloadPath all share the filePath field.
		return getFilePath();
	}

	public void setLocalPath(String localPath) {
		setFilePath(localPath);
	}

	public String getPath() {
		return getFilePath();
	}

	public void setPath(String path) {
		setFilePath(path);
	}

	/** 高清视频地址：与普通视频地址都有时为视频课，否则只有讲义 */
	public String getVideoPath() {
		return getVideoHdUrl();
	}

	public void setDownloadPath(String downloadPath) {
		setFilePath(downloadPath);
	}

	public String getLocalFileName() {
		String path = getFilePath();
		// A null or empty path gives "". Otherwise only the last name part is returned, so
		// "/sdcard/a/123.mp4" gives "123.mp4".
		return path == null || path.length() == 0 ? "" : new java.io.File(path).getName();
	}

	/** 下载时保存的解密密钥 */
	public String getKey() {
		// The lookup name is the courseware id followed directly by the video id passed through
		// StringUtil.toFileName. Both the subclass url slot and videoId must be set before this is
		// read.
		return DownloadManager.getInstance().getKey(getCwareId() + StringUtil.toFileName(getVideoId()));
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getStatus() {
		return getDownloadStatus();
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setDownloadSize(int downloadSize) {
		setDownloadedSize(downloadSize);
	}

	public String getTotalSize() {
		// totalSize is stored as an int but returned as decimal text, so an unset size comes back
		// as "0".
		return String.valueOf(totalSize);
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	/** 已下载完成为1 */
	public int getFinishFlag() {
		return isCompleted() ? 1 : 0;
	}

	public void setDownloaded(boolean downloaded) {
		// setDownloaded shares the completed flag with setCompleted.
		setCompleted(downloaded);
	}
}
