/*
 * On any message, whatever its contents, sets the answer card's shared static mode to 2, refreshes
 * its buttons for that mode, scrolls the answer list to the top and closes the activity's progress
 * dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Handler;
import android.os.Message;

class AnswerCardHandler extends Handler {

	AnswerCardHandler(final AnswerCardActivity activity) {
		this.activity = activity;
	}

	private final AnswerCardActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		AnswerCardActivity.fromType = 2;
		activity.updateButtons(AnswerCardActivity.fromType);

		activity.answerListView.setSelection(0);
		activity.progressDialog.cancel();
	}
}
