/*
 * Serializable grouping of study records under one page id, course id and courseware name.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 所学习的课程条目
 */
public class StudyCourse implements Serializable {
	private String pageId;
	private String courseId;
	private String cwareName;
	/**
	 * getItems returns this same list reference, so a caller's edits change this object; the list
	 * is null until setItems runs.
	 */
	private List<StudyRecord> items;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public List<StudyRecord> getItems() {
		return items;
	}

	public void setItems(List<StudyRecord> items) {
		this.items = items;
	}

}
