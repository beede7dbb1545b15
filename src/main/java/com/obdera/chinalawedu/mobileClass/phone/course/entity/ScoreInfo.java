/*
 * Holds a title and three floats named score, average score and last score. The listening-report
 * setters reuse those fields: smallName fills title, courseTime fills score, hearTime fills
 * lastScore and averageTime fills averageScore. After a report is loaded, getScore returns the
 * course time and getLastScore the listening time.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    private String title;//名称
    private float score;//分数
    private float averageScore;//平均分
    private float lastScore;//上次分数

    public void setTitle(String title) {
        this.title = title;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(float averageScore) {
        this.averageScore = averageScore;
    }

    public float getLastScore() {
        return lastScore;
    }

    public void setLastScore(float lastScore) {
        this.lastScore = lastScore;
    }

    // 听课报告接口的字段名：小节名、课程时长、听课时长、平均听课时长
    public void setSmallName(String smallName) {
        setTitle(smallName);
    }

    public void setCourseTime(float courseTime) {
        setScore(courseTime);
    }

    public void setHearTime(float hearTime) {
        setLastScore(hearTime);
    }

    public void setAverageTime(float averageTime) {
        setAverageScore(averageTime);
    }
}
