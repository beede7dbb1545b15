/*
 * Holds a code, a name and a ratio. The three report-name setters store courseId in code,
 * courseName in name and percentage in ratio, so values set under either naming come back through
 * getName and getRatio.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
    private String code;
    private String name;//名称
    private float ratio; //完成率

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    // 听课报告接口的字段名
    public void setCourseId(String courseId) {
        setCode(courseId);
    }

    public void setCourseName(String courseName) {
        setName(courseName);
    }

    public void setPercentage(float percentage) {
        setRatio(percentage);
    }
}
