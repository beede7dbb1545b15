/*
 * Keeps PracticeActivity in step with the page its ViewFlow shows. On each switch it stores the
 * position and updates the counter text. It also sets the collect button's text and color from the
 * question's collected flag, and points the timer at the new question when one exists.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

class PracticePageChangeListener
  implements ViewFlow.ViewFlowListener
{
  final PracticeActivity activity;

  PracticePageChangeListener(PracticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSwitched(View view, int position)
  {
    this.activity.currentPosition = position;
    // Position is zero-based, so the first page reads "1 / N", where N is questionCount.
    this.activity.indexView.setText(new StringBuilder(String.valueOf(position + 1)).append(" / ").append(this.activity.questionCount).toString());
    QuestionItem questionItem = (QuestionItem)this.activity.questions.get(position);
    if (questionItem.isCollected) {
      this.activity.collectButton.setTextColor(Color.RED);
      this.activity.collectButton.setText("已收藏");
    }
    else
    {
      this.activity.collectButton.setTextColor(Color.parseColor("#4F4F4F"));
      this.activity.collectButton.setText("收藏");
    }

    // examTimer may be null, in which case no timer follows the current question.
    if (this.activity.examTimer != null)
      this.activity.examTimer.currentQuestion = questionItem;
  }
}
