/*
 * Holds one answer option of a question: its key, its text, a correct flag, a description and a
 * hint. It is Serializable so it can be written to disk inside the QuestionItem lists that
 * PracticeCache saves.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import java.io.Serializable;

public class ChoiceOption implements Serializable
{
    public String key;
    public String content;
    /**
     * QuestionItem reads this flag as the mark checked by getOptionState and as the source of the
     * keys that getCorrectAnswer collects.
     */
    public boolean correct;

    private String description;
    private String hint;

    public String getHint()
    {
        return hint;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public ChoiceOption()
    {

    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
