/*
 * Bean holding the strings videoID and cwareID, read and written only through their getters and
 * setters.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.bean;

/**
 * 删除笔记时提交的视频标识，字段名即提交的JSON键名
 */
public class VideoIDs {
	private String videoID;
	private String cwareID;

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}
}
