/*
 * Receives a freshly loaded question list from a worker thread and swaps it into the activity's
 * shared list on the UI thread; msg.obj must be an ArrayList of QuestionItem. A non-empty list
 * gets a new adapter, and the view jumps to the first question. The subject popup is closed in
 * every case, so it must already exist when a message arrives.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

class CollectMessageHandler extends Handler {

	CollectMessageHandler(final AbstractCollectActivity activity) {
		this.activity = activity;
	}

	private final AbstractCollectActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		activity.questions.clear();
		activity.questions.addAll((ArrayList<QuestionItem>) msg.obj);
		if (activity.questions == null || activity.questions.size() == 0) {
			Toast.makeText(activity, activity.emptyHint, Toast.LENGTH_SHORT).show();
		}
		if (activity.questions.size() > 0) {
			if (activity.viewFlow.getVisibility() == View.GONE) {
				activity.viewFlow.setVisibility(View.VISIBLE);
			}
			activity.adapter = new QuestionAdapter(activity, activity.questions);
			activity.viewFlow.setAdapter(activity.adapter);
			activity.currentIndex = 0;
			QuestionItem cuItem = activity.questions.get(activity.currentIndex);
			activity.subjectName.setText(cuItem.title);
		}
		activity.subjectPopup.dismiss();
	}
}
