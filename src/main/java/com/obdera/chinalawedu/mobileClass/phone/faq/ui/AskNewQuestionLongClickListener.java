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
		if (activity.hasRecord && AskNewQuestionActivity.currentState != AskNewQuestionActivity.recordingState
				&& !activity.isPlaying) {
			activity.handleExistingRecord();
		} else if (!activity.hasRecord && AskNewQuestionActivity.currentState != AskNewQuestionActivity.recordingState
				&& !activity.isPlaying) {
			AskNewQuestionActivity.currentState = AskNewQuestionActivity.recordingState;
			activity.recordHintText.setText("长按录音");
			activity.hintView.setVisibility(View.GONE);
			activity.prepareRecording();
			activity.recordButton.setBackgroundResource(R.drawable.btn_audioquestions_record_highlight);
			try {
				activity.recorder.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.showRecordingDialog();
		}
		return false;
	}

}
