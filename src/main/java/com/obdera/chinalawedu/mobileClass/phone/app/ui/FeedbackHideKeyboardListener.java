/*
 * Click listener for FeedbackActivity that first calls initSlideMenu on the activity. It then
 * hides the soft keyboard using the clicked view's window token, so the view must be attached to a
 * window.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 隐藏键盘监听
 *
 */
class FeedbackHideKeyboardListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackHideKeyboardListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initSlideMenu();
		// 隐藏键盘
		activity.hideKeyboard(v.getWindowToken());
	}

}
