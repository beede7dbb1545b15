/*
 * Holds a label and a start and end int for one seek position; the fields are write-only here.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

/**
 * 记录卡点
 */
public class SeekPosition {


    private String label;
    private int start;
    private int end;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
