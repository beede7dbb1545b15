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
	private String topicId;
	private String uid;

	/**
	 * code, message, topicId and uid can be set, but this class gives no way to read them back.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public QuestionData getQuestion() {
		return practice;
	}

	public void setQuestion(QuestionData practice) {
		this.practice = practice;
	}

	public List<FaqEntity> getFaqList() {
		return topics;
	}

	public void setFaqList(List<FaqEntity> topics) {
		this.topics = topics;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
