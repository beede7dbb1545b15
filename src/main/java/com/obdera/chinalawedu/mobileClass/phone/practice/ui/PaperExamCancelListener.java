/*
 * Dialog button listener for PaperExamActivity that only cancels the dialog, leaving the exam as
 * it is; the click does not touch the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.DialogInterface;

class PaperExamCancelListener implements DialogInterface.OnClickListener {
	final PaperExamActivity activity;

	PaperExamCancelListener(PaperExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
