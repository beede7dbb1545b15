/*
 * Data holder for one chapter or courseware entry that extends BaseCware and implements
 * Serializable, so the object with the fields declared here can be passed or stored through Java
 * serialization; each accessor below reads or writes one field with no checks.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import com.obdera.frame.cwarepackage.BaseCware;

import java.io.Serializable;

public class ChapterItem extends BaseCware implements Serializable {
    private boolean finished;
    /**
     * chapterIndex and level are set to 0 explicitly; the other int fields take Java's default of
     * 0, and the boolean fields are false until a setter runs.
     */
    private int chapterIndex = 0;
    private int parentId;
    private int duration;
    private int sequence;
    private int level = 0;
    private int position;
    private boolean locked = false;

    /**
     * Every string field starts as null, and no setter rejects null or empty values, so code that
     * calls the getters must handle null.
     */
    private String url;
    private String title;
    private String coverUrl;
    private String subtitle;
    private String name;
    private String link;
    private String description;
    private String author;
    private String remark;

    /**
     * The class keeps no link between sequence and position; each holds only the value its own
     * setter last stored.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * @return 课件名称
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 设置课件名称
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The url is stored exactly as given; this class does no format or scheme check.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return 返回课件的url
     */
    public String getUrl() {
        return url;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return 获取课件概要
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
