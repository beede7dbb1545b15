/*
 * Holds a note record with the same ids and text as Note, plus a chapter id, a subject name and a
 * selected flag. Its fields are public, so callers may use the accessors or the fields directly,
 * and both routes read and write the same value.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.bean;

public class NoteSummary {
	public String uid;
	public String courseId;
	public String videoId;
	public String videoName;
	public String updateTime;
	public String content;
	public String cwareId;
	public String subjectId;
	/**
	 * Note has no chapter id or subject name, so a summary built from a Note's fields needs these
	 * two from some other source, or they stay null.
	 */
	public String chapterId;
	public String subjectName;
	/**
	 * Defaults to false. It can change through setSelected or by direct assignment, since the
	 * field is public.
	 */
	public boolean selected;
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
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
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCwareId() {
		return cwareId;
	}
	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}
	
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
