/*
 * Serializable entry for one study event that links a user, courseware and video to begin, update,
 * study and next-begin time values, all stored as strings with no parsing or validation.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import java.io.Serializable;

/**
 * 学习记录课程对应的条目
 */
public class StudyRecord implements Serializable {

	/**
	 * Every field starts as null, and no setter checks for null or empty input.
	 */
	private String uid;
	private String videoId; // 视频id
	private String beginTime;
	private String updateTime;// 更新 时间
	private String cwareId; // 课件ID
	private String videoName; // 视频名称
	private String title; // 课件标题 也叫 课件名称
	private String duration; // 课件时长

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return 课件ID
	 */
	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	/**
	 * @return 课件视频ID
	 */
	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	// 记录学习进度，视频以及视频播放的进度
	public String getBeginTime() {
		return beginTime;
	}

	/**
	 * 设置记录学习进度，视频以及视频播放的进度
	 */
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * @return 更新时间
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            更新时间
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return 视频名称
	 */
	public String getVideoName() {
		return videoName;
	}

	/**
	 * 设置视频名称
	 */
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * 设置课件标题
	 */

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Duration is kept as text, so the caller must parse it before doing any arithmetic with it.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * 专门用来显示学习时间
	 */

	private String studyTime;

	/**
	 * 获取学习时间
	 */
	public String getStudyTime() {
		return studyTime;
	}

	/**
	 * 设置学习时间
	 */
	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	/**
	 * Holds whatever next-begin value a caller sets; this class never derives it.
	 */
	private String nextBeginTime;

	public String getNextBeginTime() {
		return nextBeginTime;
	}

	public void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	private String chapterId; // 排序

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

}
