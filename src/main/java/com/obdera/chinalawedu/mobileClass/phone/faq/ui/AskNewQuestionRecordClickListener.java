/*
 * Toggles playback of the recorded question audio when the control is tapped. It acts only once a
 * clip exists and no recording is in progress, and it hides the delete hint first.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class AskNewQuestionRecordClickListener implements View.OnClickListener {
	final AskNewQuestionActivity activity;

	AskNewQuestionRecordClickListener(AskNewQuestionActivity askNewQuestionActivity) {
		this.activity = askNewQuestionActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasAudio && AskNewQuestionActivity.recordState != AskNewQuestionActivity.STATE_RECORDING) {
			activity.deleteHintView.setVisibility(View.GONE);
			activity.togglePlayback();
		}
	}

}
