/*
 * Holds the values read from one course package's config.xml, together with the archive folder
 * that contained it. ZipListReader fills each instance through the setters. Only cwid, cwareId,
 * videoId and entryName have getters in this class.
 */
package com.obdera.frame.cwarepackage.unzip;

public class CourseEntry {
	private String cwid;// 课件id
	private String cwareId;// 课程id
	private String videoId;// 视频id
	private String cwareName;// 课程名称
	private String videoName;// 视频名称
	/**
	 * Stays 0 when the config has no PlayType text.
	 */
	private int playType;// 视频类型
	private String pathUrl;// cware访问地址
	private String videoUrl;// 视频访问地址
	/**
	 * The first path segment of the config.xml entry, for example "c1" for "c1/config.xml".
	 */
	private String entryName;// 压缩包中的入口目录

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setCwid(String cwid) {
		this.cwid = cwid;
	}

	public String getCwid() {
		return cwid;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;

	}

	public String getCwareId() {
		return cwareId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
}
