/*
 * Opens FaqDetailsActivity for a tapped FaqEntity in FaqSubjectActivity's list. It tags the launch
 * with a FROM value different from the one the topic-list screens send.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

/**
 * 条目点击
 */
class FaqSubjectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final FaqSubjectActivity	activity;

	FaqSubjectItemClickListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		FaqEntity answerQuestion = (FaqEntity) activity.faqListView.getItemAtPosition(arg2);
		Intent intent = new Intent(activity.context, FaqDetailsActivity.class);
		intent.putExtra("FROM", "FaqAllListActivity");
		// Unlike the topic list, this sends no video, point or question context; only the entity
		// itself travels with the intent.
		intent.putExtra("question", answerQuestion);
		activity.startActivity(intent);
	}

}
