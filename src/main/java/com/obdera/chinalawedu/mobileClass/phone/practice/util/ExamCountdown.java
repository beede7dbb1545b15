/*
 * Countdown for a timed exam that shows the time left as HH:MM:SS. While countingEnabled is true,
 * it adds one to the current question's elapsedSeconds on each tick. When time runs out, it
 * submits by clicking PaperExamActivity's commit button, so the activity passed in must be a
 * PaperExamActivity for onFinish to work.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperExamActivity;

public class ExamCountdown extends CountDownTimer
{
    private TextView timerView;
    private int remainingSeconds;
    private int totalSeconds;

    public boolean countingEnabled = true;
    public QuestionItem currentQuestion;

    private Activity activity;

    public ExamCountdown(Activity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);

        this.totalSeconds = (int)millisInFuture / 1000;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // 3,725,000 ms left gives hours 1, minute 2 and second 5, shown as 01:02:05 after zero
        // padding.
        int hours = (int)(millisUntilFinished / 3600000);
        int minute = (int)(millisUntilFinished / 60000 % 60);
        int second = (int)(millisUntilFinished % 60000 / 1000);

        String hourStr = hours < 10 ? "0" + hours : hours + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";

        // This is time passed, not time left: 3600 total seconds with 3,500,000 ms left gives 100,
        // which getRemainingSeconds returns.
        remainingSeconds = (int)(totalSeconds - millisUntilFinished / 1000);
        
        // 更新当前做题时间
        if(currentQuestion != null && countingEnabled)
        {
            // Adds one per tick, so it counts seconds only when the interval is 1000 ms.
            currentQuestion.elapsedSeconds++;
        }

        if(timerView != null)
            timerView.setText(hourStr + ":" + minuteStr + ":" + secondStr);
    }

    @Override
    public void onFinish()
    {
        if(activity != null)
            ((PaperExamActivity)activity).commitButton.performClick();

        stopTimer();
    }

    public void stopTimer()
    {
        cancel();
    }

    public void setTimerView(TextView view)
    {
        timerView = view;
    }

    public int getRemainingSeconds()
    {
        return remainingSeconds;
    }
}
