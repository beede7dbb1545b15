/*
 * Plain holder that pairs a paper's id and title with the start time, end time and duration of an
 * attempt, all as unparsed strings, plus a list of QuestionItem objects. Unlike Paper and
 * QuestionItem, it is not Serializable.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import java.util.List;

public class PaperSummary
{
	/**
	 * Public and not initialised, so it stays null until assigned directly.
	 */
	public List<QuestionItem> questions;

	private String paperId;
	private String paperTitle;
	private String startTime;
	private String endTime;
	private String duration;
	
	public String getStartTime()
	{
		return startTime;
	}
	
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
	
	public String getEndTime()
	{
		return endTime;
	}
	
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}
	
	public String getDuration()
	{
		return duration;
	}
	
	public void setDuration(String duration)
	{
		this.duration = duration;
	}
	
	public String getPaperId()
	{
		return paperId;
	}
	
	public void setPaperId(String paperId)
	{
		this.paperId = paperId;
	}
	
	public String getPaperTitle()
	{
		return paperTitle;
	}
	
	public void setPaperTitle(String paperTitle)
	{
		this.paperTitle = paperTitle;
	}

}
