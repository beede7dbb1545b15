/*
 * Starts AskNewQuestionActivity from the detail screen with the same set of extras that
 * FaqTopicListActivity sends, plus "topicID", so the new question joins this topic. The extras are
 * read from FaqDetailsActivity's fields at click time.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

class FaqDetailsAskClickListener implements View.OnClickListener {
	final FaqDetailsActivity activity;

  FaqDetailsAskClickListener(FaqDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
	public void onClick(View v) {
    Intent intent = new Intent(activity.context,
        AskNewQuestionActivity.class);
    intent.putExtra("boardID", activity.boardId);
    intent.putExtra("questionID", activity.questionId);
    intent.putExtra("questionName", activity.questionName);
    intent.putExtra("questionBean", activity.questionBean);
    intent.putExtra("videoID", activity.videoId);
    intent.putExtra("pointID", activity.pointId);
    intent.putExtra("pointName", activity.pointName);
    intent.putExtra("videoName", activity.videoName);
    intent.putExtra("faqType", activity.faqType);
    intent.putExtra("topicID", activity.topicId);
    activity.startActivity(intent);
	}

}
