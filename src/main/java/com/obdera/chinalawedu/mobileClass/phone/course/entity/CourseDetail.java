/*
 * Holds a title, a progress value, a summary and two lists, one of ResourceInfo and one of
 * ScoreInfo. The report-name setters at the end write into the same fields: coursePrompt into
 * title, currentPercent into progress, currentPrompt into summary, studyList into sections and
 * smallList into resources. Either naming fills one object that is read through the same getters.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDetail implements Serializable {
    private String title;
    private float progress; //完成率
    private String summary;
    /**
     * Both lists start empty rather than null, so the getters return a usable list until a setter
     * replaces it. Passing null to a setter makes the matching getter return null.
     */
    private List<ResourceInfo> sections = new ArrayList<ResourceInfo>();//完成率数据
    private List<ScoreInfo> resources = new ArrayList<ScoreInfo>();//得分数据

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public List<ResourceInfo> getSections() {
        return sections;
    }

    public void setSections(List<ResourceInfo> sections) {
        this.sections = sections;
    }

    public List<ScoreInfo> getResources() {
        return resources;
    }

    public void setResources(List<ScoreInfo> resources) {
        this.resources = resources;
    }

    // 听课报告接口的字段名
    public void setCoursePrompt(String coursePrompt) {
        setTitle(coursePrompt);
    }

    public void setCurrentPercent(float currentPercent) {
        setProgress(currentPercent);
    }

    public void setCurrentPrompt(String currentPrompt) {
        setSummary(currentPrompt);
    }

    public void setStudyList(List<ResourceInfo> studyList) {
        setSections(studyList);
    }

    public void setSmallList(List<ScoreInfo> smallList) {
        setResources(smallList);
    }
}
