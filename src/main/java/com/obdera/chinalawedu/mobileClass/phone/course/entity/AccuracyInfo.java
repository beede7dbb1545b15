/*
 * Holds a right rate, a finish rate and a paper name. The three extra setters store the
 * listening-progress values in those same fields: studyTimePercent in rightRate, beatPercent in
 * finishRate and prompt in paperName. Readers therefore get those values back through the original
 * getters.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class AccuracyInfo implements Serializable {

    private float rightRate;// 正确率
    private float finishRate;// 完成率
    private String paperName;

    public float getRightRate() {
        return rightRate;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setRightRate(float rightRate) {
        this.rightRate = rightRate;
    }

    public float getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(float finishRate) {
        this.finishRate = finishRate;
    }

    public String getPaperName() {
        return paperName;
    }

    // 听课进度接口的字段名：听课时长占比、击败比例、提示语
    public void setStudyTimePercent(float studyTimePercent) {
        setRightRate(studyTimePercent);
    }

    public void setBeatPercent(float beatPercent) {
        setFinishRate(beatPercent);
    }

    public void setPrompt(String prompt) {
        setPaperName(prompt);
    }
}
