/*
 * Holds one section's id, name, video url, file size, study time and remark, each kept as a String
 * with a getter and setter and no default, so unset fields read as null.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class SectionInfo implements Serializable {

    private String sectionId;
    private String sectionName;
    private String videoUrl;
    private String fileSize;
    /**
     * Study time and file size are stored as text, not numbers, so a caller must parse the string
     * and handle a null before any arithmetic.
     */
    private String studyTime;
    private String remark;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
