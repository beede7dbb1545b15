/*
 * Serializable holder for one course's id, name, teacher and cover image, together with its
 * ordered list of ChapterItem entries.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetail implements Serializable {
	private String courseId;
	private String courseName;
	private String teacher;
	private String coverUrl;

	/**
	 * @return the chapters
	 */
	public ArrayList<ChapterItem> getChapters() {
		// Returns the stored list itself, so any change a caller makes to it shows up in this
		// object; the list is null until setChapters is called.
		return chapters;
	}

	/**
	 * @param chapters
	 *            the chapters to set
	 */
	public void setChapters(ArrayList<ChapterItem> chapters) {
		this.chapters = chapters;
	}

	/**
	 * The field is declared as ArrayList, which is Serializable, so the chapters are serialized
	 * along with the course.
	 */
	private ArrayList<ChapterItem> chapters;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
