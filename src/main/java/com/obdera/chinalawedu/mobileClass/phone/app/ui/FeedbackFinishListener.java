/*
 * Click listener that closes the FeedbackActivity it was given, whatever view was clicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 关闭页面监听
 *
 */
class FeedbackFinishListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackFinishListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
