/*
 * Finishes FaqTopicListActivity when the back control is clicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class FaqTopicBackListener implements View.OnClickListener {
	final FaqTopicListActivity	activity;

	FaqTopicBackListener(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
