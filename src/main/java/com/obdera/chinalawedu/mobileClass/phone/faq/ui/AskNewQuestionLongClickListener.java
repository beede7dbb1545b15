/*
 * Handles a long press on the record control of AskNewQuestionActivity, but only while nothing is
 * recording or playing. If a clip already exists, it asks whether to delete it; if not, it starts
 * a new recording and opens the record dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class AskNewQuestionLongClickListener implements View.OnLongClickListener {
	final AskNewQuestionActivity activity;

	AskNewQuestionLongClickListener(AskNewQuestionActivity askNewQuestionActivity) {
		this.activity = askNewQuestionActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		// recordState is a static field on the activity, so this recording check is shared by
		// every instance rather than kept per screen.
		if (activity.hasAudio && AskNewQuestionActivity.recordState != AskNewQuestionActivity.STATE_RECORDING
				&& !activity.playing) {
			activity.showDeleteConfirm();
			return true;
		} else if (!activity.hasAudio && AskNewQuestionActivity.recordState != AskNewQuestionActivity.STATE_RECORDING
				&& !activity.playing) {
			AskNewQuestionActivity.recordState = AskNewQuestionActivity.STATE_RECORDING;
			activity.recordTextView.setText("长按录音");
			activity.deleteHintView.setVisibility(View.GONE);
			// prepareRecorder runs before audioRecorder.start(). A failure to start is only
			// printed, and the record dialog still opens.
			activity.prepareRecorder();
			activity.record.setBackgroundResource(R.drawable.btn_audioquestions_record_highlight);
			try {
				activity.audioRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.showRecordDialog();
		}
		return false;
	}

}
