/*
 * Carries one question as received, before the QuestionItem constructor turns it into the local
 * form. That constructor reads type, content, title, answer, analysis, difficulty, questionId,
 * options and score; the other fields are only stored here. Every setter assigns its argument
 * unchanged, so strings keep whatever markup the source gave.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import java.util.List;

public class QuestionData
{
	private String questionId;
	/**
	 * The QuestionItem constructor treats a title of "0" as having no parent question, and passes
	 * any other value as an id to AnswerDao.getQuestionInfo.
	 */
	private String title;
	private int type;

	/**
	 * QuestionItem uses this either as the type label itself or, when it is made only of digits,
	 * as a signal to derive the label from type.
	 */
	private String content;
	/**
	 * QuestionItem builds its displayed question body from this field, after any parent question's
	 * text.
	 */
	private String answer;
	private String analysis;

	private String difficulty;
	private String hint;

	private String source;
	private String optionText;
	/**
	 * QuestionItem keeps this same list object rather than a copy, so changes to option flags made
	 * there are visible here too.
	 */
	private List<ChoiceOption> options;
    private float score;

    private String status;
	private String remark;
	private String tag;
	private String extra;

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

    public float getScore()
    {
        return score;
    }

    public void setScore(float score)
    {
        this.score = score;
    }

	public String getOptionText()
	{
		return optionText;
	}

	public void setOptionText(String optionText)
	{
		this.optionText = optionText;
	}

	public String getAnalysis()
	{
		return analysis;
	}

	public String getAnswer()
	{
		return answer;
	}

	public String getDifficulty()
	{
		return difficulty;
	}

	public String getQuestionId()
	{
		return questionId;
	}

	public List<ChoiceOption> getOptions()
	{
		return options;
	}

	public void setAnalysis(String analysis)
	{
		this.analysis = analysis;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}

	public void setDifficulty(String difficulty)
	{
		this.difficulty = difficulty;
	}

	public void setQuestionId(String questionId)
	{
		this.questionId = questionId;
	}

	public void setOptions(List<ChoiceOption> options)
	{
		this.options = options;
	}

	private String partName;
	private String optNum;

	public void setPartName(String partName)
	{
		this.partName = partName;
	}

	public void setOptNum(String optNum)
	{
		this.optNum = optNum;
	}
}
