/*
 * Only closes the dialog it is attached to; it keeps the activity reference but changes no state
 * on it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    DismissDialogListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
