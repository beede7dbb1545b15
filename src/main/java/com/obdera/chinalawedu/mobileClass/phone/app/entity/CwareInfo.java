/*
 * Serializable record for one courseware lesson: its course, chapter, teacher and video, plus the
 * learner's timing and progress values, each kept as a string exactly as it was set.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import java.io.Serializable;

/**
 * 课件信息
 */
public class CwareInfo implements Serializable {

	private String courseName; // 课程名称
	private String cwareId;
	private String title; // 课件名称
	private String teacher;
	private String chapterId; // 章节id
	private String chapterName; // 章节名称
	/**
	 * Starts as the string "0" rather than null, so a new object reports "0" until setStatus is
	 * called; compare it as text, not as a number.
	 */
	private String status = "0";// 付费状态0,1免费
	/**
	 * duration, updateTime and progress are plain strings; this class does no parsing or unit
	 * conversion, so their format is whatever the caller stored.
	 */
	private String duration;
	private String updateTime;
	private String progress; // 学习进度
	private String beginTime;
	private String videoId; // 视屏id
	private String lastStudyTime;
	private String lastWatch;
	private String note;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * @return 课件所属课程的名称
	 */
	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * @return 获取课件时长
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @return 获取课件的学习进度
	 */
	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return 获取课件的标题
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return 获取课件所属老师
	 */
	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	/**
	 * Explicit no-argument constructor; every field except status starts as null.
	 */
	public CwareInfo() {
		super();
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return 获取课件同步时间
	 */
	public String getBeginTime() {
		return beginTime;
	}

	/**
	 * Stores the value unchanged, with no check that it is a valid time string.
	 */
	public void setBeginTime(String beginTime) {

		this.beginTime = beginTime;
	}

	/**
	 * @return 获取课件的视频id
	 */
	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getLastStudyTime() {
		return lastStudyTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLastWatch() {
		return lastWatch;
	}

	public void setLastStudyTime(String lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}

	public void setLastWatch(String lastWatch) {
		this.lastWatch = lastWatch;
	}

	private String yearName; // 年份

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

}
