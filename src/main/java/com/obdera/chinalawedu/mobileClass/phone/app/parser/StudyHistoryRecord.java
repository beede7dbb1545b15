/*
 * Holds six string properties of one study-history entry, with plain getters and setters and no
 * logic or validation.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

public class StudyHistoryRecord {
	/**
	 * Every field stays null until its setter runs, and each setter stores the given reference
	 * unchanged.
	 */
	private String id;
	private String name;
	private String content;
	private String type;
	private String value;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
