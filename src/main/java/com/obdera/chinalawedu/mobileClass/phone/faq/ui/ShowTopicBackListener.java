/*
 * Finishes ShowTopicActivity when its back control is clicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class ShowTopicBackListener implements View.OnClickListener {
	final ShowTopicActivity activity;

	ShowTopicBackListener(ShowTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
