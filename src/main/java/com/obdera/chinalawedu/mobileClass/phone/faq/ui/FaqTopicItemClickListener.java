/*
 * Opens FaqDetailsActivity for a tapped topic row. It forwards the row's FaqEntity together with
 * the question, video and point context that FaqTopicListActivity holds.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

/**
 * 条目点击
 */
class FaqTopicItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final FaqTopicListActivity	activity;

	FaqTopicItemClickListener(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		FaqEntity answerQuestion = (FaqEntity) activity.listView.getItemAtPosition(arg2);
		Intent intent = new Intent(activity.context, FaqDetailsActivity.class);
		intent.putExtra("FROM", "FaqTopicListActivity");
		intent.putExtra("question", answerQuestion);
		intent.putExtra("questionID", activity.questionId);
		intent.putExtra("videoID", activity.videoId);
		intent.putExtra("pointID", activity.pointId);
		intent.putExtra("questionName", activity.questionName);
		// FaqTopicResponseListener sets questionBean only when a response includes a question, so
		// the value can still be null here.
		intent.putExtra("questionBean", activity.questionBean);
		intent.putExtra("videoName", activity.videoName);
		intent.putExtra("pointName", activity.pointName);
		activity.startActivity(intent);
	}

}
