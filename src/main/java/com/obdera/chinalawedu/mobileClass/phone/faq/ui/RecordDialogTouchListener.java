/*
 * Dismisses RecordDialogActivity on any touch. Returning true consumes the event, so no other
 * handler sees it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.MotionEvent;
import android.view.View;

class RecordDialogTouchListener implements View.OnTouchListener {
	final RecordDialogActivity activity;

	RecordDialogTouchListener(RecordDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.finish();
		return true;
	}

}
