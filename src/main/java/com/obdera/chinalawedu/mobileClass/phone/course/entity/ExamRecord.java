/*
 * Holds one history record used by both history adapters. The listening list reads name,
 * studyTime, totalTime and createdDate through getters. The exam list reads title and createdDate
 * through getters, plus finishType, rightNum and errorNum as public fields. Private fields go
 * through accessors, while the public ones are read and written directly.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

public class ExamRecord {

    private String name;
    /**
     * studyTime and totalTime are the ints the listening adapter passes to TimeUtil.formatTime; a
     * studyTime of zero or less makes it show the total instead.
     */
    private int studyTime;
    private int totalTime;
    private String createdDate;
    private String dateText;
    private String remark;
    private String paperCode;
    private String answerSheetUrl;
    private String title;

    public String subject;
    public String paperId;
    public int questionCount;
    public String rightNum;
    public String errorNum;
    /**
     * The exam adapter treats 1 as finished and every other value, including the default 0, as
     * unfinished.
     */
    public int finishType;
    public ArrayList<QuestionItem> questionList;
    public String createTime;

    public String getDateText() {
        return dateText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getStudyTime() {
        return this.studyTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getAnswerSheetUrl() {
        return answerSheetUrl;
    }

    public void setAnswerSheetUrl(String answerSheetUrl) {
        this.answerSheetUrl = answerSheetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaperCode() {
        return paperCode;
    }
}
