/*
 * Converts a QuestionData record into the form the practice screens use, and reports on the state
 * of its options. The data constructor fills the type label, question body, analysis, difficulty,
 * id and favourite flag, using AnswerDao for the parent question text and the favourite state.
 * Marks live in each ChoiceOption's correct flag, which getOptionState, getCorrectAnswer and
 * checkAnswerState all read. The class is Serializable because PracticeCache writes lists of it to
 * disk.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地表示一道试题，也就是加工过的试题数据
 */
public class QuestionItem implements Serializable
{
    public List<ChoiceOption> options;
    public String typeLabel;
    public String content;
    public String analysis;
    public String difficulty;
    public String correctAnswer;
    public String questionId;
    public boolean isFixed;
    public boolean isCollected;
    public int type;
    public int sequence;
    public int index;

    // 做题用时
    public int elapsedSeconds;

    public float score;
    public String title;

    public QuestionItem()
    {

    }

    public QuestionItem(boolean isFixed, List<ChoiceOption> options, int type, String content, String analysis, String difficulty, int index, String correctAnswer, String typeLabel)
    {
        this.isFixed = isFixed;
        // A null option list is replaced by an empty list here.
        this.options = options != null ? options : new ArrayList<ChoiceOption>();
        this.type = type;
        this.typeLabel = typeLabel;
        this.content = content;
        this.analysis = analysis;
        this.difficulty = difficulty;
        this.index = index;
        this.correctAnswer = correctAnswer;
    }

    public QuestionItem(QuestionData data, AnswerDao dao, String userId, int sequence)
    {
        // With null data, every field keeps its default, including a null options list and type 0.
        if (data == null) return;

        this.isFixed = false;

        List<ChoiceOption> options = data.getOptions();
        this.options = options != null ? options : new ArrayList<ChoiceOption>();
        this.type = data.getType();

        // Content made only of digits, or empty, picks the label from type, and types outside 1 to
        // 5 leave typeLabel null. Any other content becomes the label itself. Null content throws
        // inside isNumeric.
        if(isNumeric(data.getContent()))
        {
            switch (type)
            {
                case 1:
                    typeLabel = "单项选择题";
                    break;
                case 2:
                    typeLabel = "多项选择题";
                    break;
                case 3:
                    typeLabel = "判断题";
                    break;
                case 4:
                    typeLabel = "简答题";
                    break;
                case 5:
                    typeLabel = "材料题";
                    break;
            }
        }
        else
        {
            typeLabel = data.getContent();
        }

        // 试题内容
        if(!"0".equals(data.getTitle()))
        {
            // For a title other than "0", the parent's text is prepended: parent "P" and own "Q"
            // give "P<br>Q". getQuestionInfo must not return null, while a null parent text just
            // adds nothing.
            String parentContent = dao.getQuestionInfo(data.getTitle()).getAnswer();
            String title = parentContent == null ? "" : parentContent + "<br>";
            content = title + data.getAnswer();
        }
        else
        {
            content = data.getAnswer();
        }
        
        analysis = data.getAnalysis();
        difficulty = data.getDifficulty();
        correctAnswer = "";
        questionId = data.getQuestionId();
        isCollected = dao.isFavorite(questionId, userId);
        this.sequence = sequence;
        
        this.score = data.getScore();
    }
    
    // 获取选项状态   0：没有被标记的选项  2：至少有一个选项被标记
    public int getOptionState()
    {
        // Returns 2 at the first option whose flag is set, and 0 for a null, empty or unmarked
        // list.
        if(options == null) return 0;
        
        for(ChoiceOption option: options)
        {
            if(option.correct)
            {
                return 2;
            }
        }

        return 0;
    }

    // 检查答案         0：未作答  3：答对了  4：答错了
    public int checkAnswerState()
    {
        // Recomputes the marked keys and stores them in the field. With nothing marked it returns
        // 0 without reading analysis; otherwise analysis must be non-null, and an equal string
        // gives 3 and any other gives 4.
        correctAnswer = getCorrectAnswer();
        if(TextUtils.isEmpty(correctAnswer)) return 0;

        return analysis.equals(correctAnswer) ? 3 : 4;
    }

    // 根据题型获取正确答案
    public String getCorrectAnswer()
    {
        String correctAnswer = "";

        List<ChoiceOption> options = this.options;
        int type = this.type;
        // Types 1 and 3 return the first marked key. Type 2 joins the marked keys in list order,
        // so A and C marked give "AC". Other types, or no marks, give "".
        if(options != null)
        {
            for(ChoiceOption option: options)
            {
                if(type == 1 || type == 3)
                {
                    if(option.correct)
                    {
                        return option.key;
                    }
                }
                else if(type == 2)
                {
                    if(option.correct)
                    {
                        correctAnswer += option.key;
                    }
                }
            }
        }

        return correctAnswer;
    }

    public static boolean isNumeric(String str)
    {
        // Scans backwards from the last character. "123" passes index 0 and returns true, "12a"
        // stops at 'a' and returns false, and "" returns true at once. Character.isDigit also
        // accepts non-ASCII digits.
        int i = str.length();
        do
        {
            if (--i < 0)
            {
                return true;
            }
        }
        while (Character.isDigit(str.charAt(i)));
        return false;
    }
}
