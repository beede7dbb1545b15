/*
 * Serializable bean holding a title, body text and an optional remark, each read and written
 * through plain getters and setters with no validation.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import java.io.Serializable;

/**
 * 课程学习感悟
 */
public class LearningSummary implements Serializable {
	private String content;
	private String title;
	
	/**
	 * Stays null until setRemark is called, so callers must handle a missing remark.
	 */
	private String remark = null;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}
}
