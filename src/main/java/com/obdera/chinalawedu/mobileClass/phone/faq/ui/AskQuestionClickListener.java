/*
 * Opens AskNewQuestionActivity from the FAQ list's ask button. It passes the board, video and
 * point context of the owning FaqQuestionListView, with empty question fields and faqType "1".
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

class AskQuestionClickListener implements View.OnClickListener {
	final FaqQuestionListView owner;

	AskQuestionClickListener(FaqQuestionListView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, AskNewQuestionActivity.class);
		intent.putExtra("boardID", owner.boardId);
		intent.putExtra("questionID", "");
		intent.putExtra("questionName", "");
		intent.putExtra("questionBean", "");
		intent.putExtra("videoID", owner.videoId);
		intent.putExtra("pointID", owner.pointId);
		intent.putExtra("pointName", owner.pointName);
		intent.putExtra("videoName", owner.videoName);
		intent.putExtra("faqType", "1");
		// The host activity receives request code 200 in onActivityResult when the question screen
		// finishes.
		owner.activity.startActivityForResult(intent, 200);
	}

}
