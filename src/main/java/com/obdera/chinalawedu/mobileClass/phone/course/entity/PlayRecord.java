/*
 * Holds a play record's name, start time, total time and url as strings, plus a message set from a
 * response. Start and total time default to the text "0" and name and url to empty strings, so
 * getTotalTime returns "0" until a value is set.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class PlayRecord implements Serializable {
    String name = "";
    String startTime = "0";
    String totalTime = "0";
    String url = "";
    String message; //接口返回的错误信息

    public String getTotalTime() {
        return totalTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
