/*
 * Holds one note as a mutable bean: its text, update time, the ids tying it to a user, course,
 * video, cware and subject, and a checked flag. NoteUpdateRequest fills one from a server reply,
 * and SaveNoteTask writes that instance to the local database.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.bean;

public class Note {
	private String subjectId;
	private String videoName;
	private String content;
	/**
	 * Kept as the raw string. NoteUtils.formatTime only turns text in the yyyy-MM-dd HH:mm:ss
	 * pattern into relative time and gives an empty string for anything else.
	 */
	private String updateTime;
	private String videoId;
	private String courseId;
	private String cwareId;
	private String uid;
	

	/**
	 * Not part of the server reply. It defaults to false and changes only through setChecked.
	 */
	private boolean checked;
	
	public String getUid() {
		return uid;
	}



	public void setUid(String uid) {
		this.uid = uid;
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

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	//获取更新时间
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	//获取笔记内容
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	
	
}
