/*
 * Holds one exam paper result in public fields, including score figures and a list of ScoreItem
 * questions.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;
import java.util.List;

public class ExamPaperResponse implements Serializable {

    public String title;
    public String type;
    public String status;
    public String message;
    public float averageScore;
    public float score;
    public float maxScore;
    public float passScore;
    public float totalScore;
    public float rate;
    public String imageUrl;
    public String startTime;
    public String endTime;
    public List<ScoreItem> questions;


    @Override
    public String toString() {
        // A null message returns the fixed success text instead, so toString never yields null.
        return message == null ? "接口返回数据正确!" : message;
    }
}
