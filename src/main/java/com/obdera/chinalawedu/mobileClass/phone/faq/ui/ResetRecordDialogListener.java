/*
 * Discards the recorded audio once the dialog is confirmed. It deletes the audio file, restores
 * the press-and-hold prompt text and the record button's default background, hides the delete hint
 * and clears hasAudio.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class ResetRecordDialogListener implements android.content.DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    ResetRecordDialogListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.deleteAudioFile();
        activity.recordTextView.setText("长按录音");
        activity.deleteHintView.setVisibility(View.GONE);
        activity.hasAudio = false;
        activity.record.setBackgroundResource(R.drawable.ask_record_selector);
        // The image drawable is removed so the selector background shows through again.
        activity.record.setImageDrawable(null);
    }
}
