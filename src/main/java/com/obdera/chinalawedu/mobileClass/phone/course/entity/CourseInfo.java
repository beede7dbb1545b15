/*
 * Holds one course's id, name, teacher, cover, score and a few other strings, all starting with
 * non-null defaults. Each getter substitutes a default when its field has been set to null, so
 * callers reading through the getters never receive null.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

/**
 * 课程信息
 */
public class CourseInfo implements Serializable {
    String score = "0";
    String courseId = "";
    String courseName = ""; //课程名称
    String teacherName = "网校老师"; //老师名称
    String cover = ""; //课程封面
    String description = ""; //课程描述
    String url = "";
    String duration = ""; //课程时长
    String message; //接口返回的错误信息

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getScore() {
        return score == null ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * A null teacher name falls back to a shorter label than the field's initial value, so an
     * explicit setTeacherName(null) and a never-set name read differently.
     */
    public String getTeacherName() {
        return teacherName == null ? "老师" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
