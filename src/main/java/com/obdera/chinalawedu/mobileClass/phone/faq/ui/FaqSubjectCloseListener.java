/*
 * Finishes FaqSubjectActivity on click, returning to the screen that started it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

/**
 * 关闭
 */
class FaqSubjectCloseListener implements View.OnClickListener {

	final FaqSubjectActivity	activity;

	FaqSubjectCloseListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
