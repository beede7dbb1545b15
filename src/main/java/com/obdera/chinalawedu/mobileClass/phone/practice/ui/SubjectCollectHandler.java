/*
 * Applies a wrong-question list posted from a worker thread as msg.obj, an ArrayList of
 * QuestionItem, to the subject screen on the UI thread. The shared list is emptied and refilled in
 * place. If it stays empty, a toast and a no-records label are shown; otherwise a new adapter is
 * bound to the pager.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

class SubjectCollectHandler extends Handler {
	
	SubjectCollectHandler(final SubjectWrongCollectActivity activity) {
		this.activity = activity;
	}

	private final SubjectWrongCollectActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		activity.wrongQuestions.clear();
		activity.wrongQuestions.addAll((ArrayList<QuestionItem>) msg.obj);
		if (activity.wrongQuestions == null || activity.wrongQuestions.size() == 0) {
			Toast.makeText(activity.getApplicationContext(), "该科目没有错题记录",
					Toast.LENGTH_SHORT).show();
			activity.subjectNameView.setText("暂无错题");
		} else {
			activity.wrongAdapter = new QuestionAdapter(activity, activity.wrongQuestions);
			activity.viewFlow.setAdapter(activity.wrongAdapter);
		}
	}
}
