/*
 * Serializable value object for one exam paper. It holds identifiers for the paper, center,
 * course, chapter and view, plus the title, year, score and status strings, and per-user progress
 * counts. Each accessor stores or returns its field unchanged, with no validation or derivation,
 * so rightNum, errorNum and answeredNum are not checked against quesNum here. Counts are ints that
 * default to 0, while most ids, scores and statuses stay strings exactly as set. toString gives a
 * one-line dump for logging.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import java.io.Serializable;

public class Paper implements Serializable
{
    private String paperId;                // 试卷Id
    private String centerId;
    private String paperYear;              // 年份
    private String paperTitle;				// 试卷名称
    private int paperScoreId;
    private String paperCatId;
    private String courseId;
    private String chapter;
    private String suitNum;
    /**
     * totalScore is a string, separate from the int allScore; nothing in this class links or
     * converts the two.
     */
    private String totalScore;
    private String status;
    private String creator;
    private String chapterId;              // 章ID
    /**
     * An unset sequence reads as 0, since it is a primitive int.
     */
    private int sequence;

    private int quesNum;                   // 总试题数

    private int rightNum;                  // 答对数
    private int errorNum;                  // 答错数

    private int answeredNum;               // 回答数
    /**
     * progress is kept exactly as passed to setProgress; it is not computed from answeredNum and
     * quesNum, nor limited to any range.
     */
    private int progress;                  // 做题进度

    private int favoriteNum;
    private String paperViewId;
    private String paperViewName;
    private String paperOpenStatus;        // 开放状态
    private int allScore;

    /**
     * createTime is a plain string with no parsing or format check here.
     */
    private String createTime;
    private boolean childShown;            // 子试卷的显示状态（有没有展开）
    
	/**
	 * Returns null until setPaperId has been called.
	 */
	public String getPaperId()
	{
		return paperId;
	}

    public void setPaperId(String paperId)
    {
        this.paperId = paperId;
    }

	public void setPaperScoreId(int paperScoreId)
	{
		this.paperScoreId = paperScoreId;
	}

	public String getPaperYear()
    {
        return paperYear;
    }

    public void setPaperYear(String paperYear)
    {
        this.paperYear = paperYear;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public String getTotalScore()
    {
        return totalScore;
    }

    public void setTotalScore(String totalScore)
    {
        this.totalScore = totalScore;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getChapterId()
    {
        return chapterId;
    }

    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public int getSequence()
    {
        return sequence;
    }

    public String getPaperViewId()
    {
        return paperViewId;
    }
    
    public void setPaperViewId(String paperViewId)
    {
        this.paperViewId = paperViewId;
    }
    
    public String getPaperViewName()
    {
        return paperViewName;
    }
    
    public void setPaperViewName(String paperViewName)
    {
        this.paperViewName = paperViewName;
    }
    
    public String getPaperOpenStatus()
    {
        return paperOpenStatus;
    }
    /**
     * The open status is stored as the raw string; no allowed values are checked here.
     */
    public void setPaperOpenStatus(String paperOpenStatus)
    {
        this.paperOpenStatus = paperOpenStatus;
    }

    public int getQuesNum()
    {
        return quesNum;
    }

    public void setQuesNum(int quesNum)
    {
        this.quesNum = quesNum;
    }

    public int getErrorNum()
    {
        return errorNum;
    }

    public void setErrorNum(int errorNum)
    {
        this.errorNum = errorNum;
    }

    public String getCenterId()
    {
        return centerId;
    }

    public void setCenterId(String centerId)
    {
        this.centerId = centerId;
    }

    public String getPaperTitle()
    {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle)
    {
        this.paperTitle = paperTitle;
    }

    public int getRightNum()
    {
        return rightNum;
    }

    public void setRightNum(int rightNum)
    {
        this.rightNum = rightNum;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public int getAnsweredNum()
    {
        return answeredNum;
    }

    public void setAnsweredNum(int answeredNum)
    {
        this.answeredNum = answeredNum;
    }

    /**
     * Labels in the output differ from the field names in places (paperID, centerID, courseID,
     * chapterID, paperViewID, isChildShow), so search logs by these labels. paperTitle,
     * answeredNum and progress are not printed.
     */
    @Override
    public String toString()
    {
        return "Paper [paperID=" + paperId + ", centerID=" + centerId + ", paperYear=" + paperYear + ", allScore="
                + allScore + ", createTime=" + createTime + ", paperScoreId=" + paperScoreId + ", paperCatID="
                + paperCatId + ", courseID=" + courseId + ", chapter=" + chapter + ", suitNum=" + suitNum
                + ", totalScore=" + totalScore + ", status=" + status + ", creator=" + creator + ", chapterID="
                + chapterId + ", sequence=" + sequence + ", paperViewID=" + paperViewId + ", paperViewName="
                + paperViewName + ", paperOpenStatus=" + paperOpenStatus + ", quesNum=" + quesNum + ", rightNum=" + rightNum
                + ", errorNum=" + errorNum + ", favoriteNum=" + favoriteNum + ", isChildShow=" + childShown + "]";
    }
}
