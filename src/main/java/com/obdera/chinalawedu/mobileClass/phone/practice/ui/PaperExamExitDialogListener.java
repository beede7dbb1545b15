/*
 * Confirm-button listener for a paper exam: it shows the generating dialog, asks PaperExamActivity
 * to go to the answer card, and only then cancels the confirmation dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.DialogInterface;

class PaperExamExitDialogListener implements DialogInterface.OnClickListener {
	final PaperExamActivity activity;

	PaperExamExitDialogListener(PaperExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.showGeneratingDialog(); // 展示生成答题卡的对话框
		this.activity.goToAnswerCard();
		dialog.cancel();
	}
}
