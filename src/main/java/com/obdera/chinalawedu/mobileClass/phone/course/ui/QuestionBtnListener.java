/*
 * Adapts PaperUINew's question-click callback so that a question tap toggles full-screen mode on
 * CourseClassNewActivity.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.player.ui.PaperUINew;

class QuestionBtnListener implements PaperUINew.QuestionClickListener {
	final CourseClassNewActivity activity;

	QuestionBtnListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionClick(View v) {
		// The clicked view is ignored; every question tap toggles the mode.
		activity.toggleFullScreen();
	}
}
