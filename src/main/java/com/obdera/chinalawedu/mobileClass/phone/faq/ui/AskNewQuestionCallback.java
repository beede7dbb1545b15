/*
 * Relays check-state changes from a CameraWidget to AskNewQuestionActivity. It hides the keyboard
 * first so that the image option panel shown next is not covered.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.chinalawedu.mobileClass.phone.faq.view.CameraWidget;

class AskNewQuestionCallback implements CameraWidget.AskRecordListener {
	final AskNewQuestionActivity activity;

	AskNewQuestionCallback(AskNewQuestionActivity questionActivity) {
		this.activity = questionActivity;
	}

	@Override
	public void onChecked() {
		activity.hideKeyboard();
		activity.showImageOptions();
	}

	@Override
	public void onUnchecked() {
		activity.hideKeyboard();
		activity.showPickImageOptions();
	}

}
