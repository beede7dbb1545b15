/*
 * Stops an in-progress recording when the finger lifts off the record control.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.MotionEvent;
import android.view.View;

class AskNewQuestionTouchListener implements View.OnTouchListener {
	final AskNewQuestionActivity activity;

	AskNewQuestionTouchListener(AskNewQuestionActivity askNewQuestionActivity) {
		this.activity = askNewQuestionActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Action 1 is MotionEvent.ACTION_UP. Returning false lets the view's own touch handling,
		// including long-click detection, still run.
		case 1:
			activity.stopRecording();
			break;
		}
		return false;
	}

}
