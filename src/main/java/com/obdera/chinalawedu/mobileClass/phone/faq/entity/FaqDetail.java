/*
 * Holds a parsed FAQ detail response: a code and message, an optional practice QuestionData, and
 * the list of FaqEntity topics.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.entity;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;

import java.util.List;

public class FaqDetail {
	private String code;
	private String message;
	private QuestionData practice;

	private List<FaqEntity> topics;

	/**
	 * code and message can be set, but this class gives no way to read them back.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public QuestionData getPractice() {
		return practice;
	}

	public void setPractice(QuestionData practice) {
		this.practice = practice;
	}

	public List<FaqEntity> getTopics() {
		return topics;
	}

	public void setTopics(List<FaqEntity> topics) {
		this.topics = topics;
	}

}
