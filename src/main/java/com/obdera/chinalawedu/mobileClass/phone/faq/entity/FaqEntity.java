/*
 * Serializable bean for one FAQ topic, filled through setters and read back through getters, for
 * example by the list adapter. Every text field, including type and the time fields, is kept as a
 * raw string with no conversion or checks.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.entity;

import java.io.Serializable;

/**
 * Serializing an instance also serializes media, which works because FaqAnswer is Serializable;
 * any new field type must be Serializable too.
 */
public class FaqEntity implements Serializable {

	private String nickname;
	private String name;
	private String question;
	private String teacher;
	/**
	 * The adapter renders only topics whose type is "0" or "1".
	 */
	private String type;
	private String date;
	private String title;
	private String subject;
	private String reply;
	private String status;
	private String topicId;
	/**
	 * May hold inline markup. The adapter searches it for "<img" and "<cdel_voice>" and shows only
	 * the text before the first of these. For types "0" and "1" it must not be null, because the
	 * adapter calls startsWith on it.
	 */
	private String content;
	private String author;
	private String remark;
	private String createTime;
	private String lastUpdate;
	private String answer;

	/**
	 * voiceTag and imageTag have setters but no getters in this class.
	 */
	private String voiceTag;
	private String imageTag;

	private String voiceUrl;
	private String imageUrl;
	/**
	 * url also has only a setter; voiceUrl and imageUrl are the link fields that can be read back.
	 */
	private String url;

	private FaqAnswer media;

	/**
	 * Starts false and has no accessor in this class.
	 */
	private boolean selected = false;

	/** 接口与未提交草稿表(faq_unsubmit)中的字段 */
	private String faqId;
	private String faqType;
	private String videoId;
	private String questionId;
	private String replyStatus;
	private String title1;
	private String isTopic;
	private String boardId;
	private String essential;
	private String isAnswer;
	private String pointId;
	private String id;
	private String isSubmit;
	private String imgPath;
	private String amrPath;
	private String username;
	private String questionName;
	private String pointName;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAnswer(FaqAnswer media) {
		this.media = media;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public FaqAnswer getMedia() {
		return media;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAnswer() {
		return answer;
	}

	public void setVoiceTag(String voiceTag) {
		this.voiceTag = voiceTag;

	}

	public String getContent() {
		return content;
	}

	public void setImageTag(String imageTag) {
		this.imageTag = imageTag;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFaqId() {
		return faqId;
	}

	public void setFaqId(String faqId) {
		this.faqId = faqId;
	}

	public String getFaqType() {
		return faqType;
	}

	public void setFaqType(String faqType) {
		this.faqType = faqType;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setEssential(String essential) {
		this.essential = essential;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getAmrPath() {
		return amrPath;
	}

	public void setAmrPath(String amrPath) {
		this.amrPath = amrPath;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	/**
	 * 草稿的保存时间即其创建时间，列表按 createTime 显示。
	 */
	public void setTime(String time) {
		this.createTime = time;
	}

}
