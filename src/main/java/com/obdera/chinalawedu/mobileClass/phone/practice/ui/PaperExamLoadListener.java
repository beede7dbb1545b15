/*
 * Receives the loaded question list through PracticeResultHandler and hands it to
 * PaperExamActivity. It stores and renders the list, cancels the progress dialog if one exists and
 * hides the loading view.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Context;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PracticeResultHandler;

import java.util.ArrayList;

class PaperExamLoadListener extends PracticeResultHandler {


	final PaperExamActivity activity;

	PaperExamLoadListener(PaperExamActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// 得到题目信息
		activity.questions = (ArrayList) result;
		activity.showQuestions(activity.questions);
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
		activity.loadingView.setVisibility(View.GONE); // 隐藏加载视图
	}
}
