/*
 * Mutable bean for one entry with an id, name, value, label, and image, audio and video URL
 * strings, plus a remark, source and tag. Every setter assigns its argument unchanged and every
 * getter returns the stored field. Nothing here checks that the URLs are well formed, non-empty or
 * reachable.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

public class QuestionMeta
{
    private String entryId;
    private String name;
    private String value;
    private String label;
    private String remark;
    private String imageUrl;
    private String audioUrl;
    private String videoUrl;
    private String source;
    private String tag;

    /**
     * Leaves every field null; callers fill the entry through the setters.
     */
    public QuestionMeta()
    {
    }

    public String getEntryId()
    {
        return entryId;
    }

    public void setEntryId(String entryId)
    {
        this.entryId = entryId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl()
    {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl)
    {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}
