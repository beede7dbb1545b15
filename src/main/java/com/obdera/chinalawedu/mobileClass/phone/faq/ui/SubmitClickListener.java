/*
 * Sends the question in one of three ways. An image path takes precedence over an audio path, and
 * either one over typed text, so each tap starts at most one of them. Taps that FastClickGuard
 * flags as repeats do nothing, and when there is nothing to send a toast says so.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.media.FastClickGuard;
import com.obdera.lib.widget.ToastUtil;

class SubmitClickListener implements View.OnClickListener {
    final AskNewQuestionActivity activity;

    SubmitClickListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isRepeatClick()) {
            activity.hideKeyboard();
            // The text is trimmed, so input made only of spaces counts as empty and falls through
            // to the toast.
            String content = activity.question.getText().toString().trim();
            if (!activity.getImagePath().equals("")) {
                activity.uploadImage();
            } else if (!activity.getAudioPath().equals("")) {
                activity.uploadAudio();
            } else if (!"".equals(content)) {
                activity.submitQuestion();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), "没有可以提问的内容!");
            }
        }
    }
}
