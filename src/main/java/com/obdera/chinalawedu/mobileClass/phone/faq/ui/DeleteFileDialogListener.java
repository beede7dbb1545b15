/*
 * Removes an attached picture when the dialog's button is pressed. The camera widget goes back to
 * its unchecked default look, the image file is deleted from storage and the activity's stored
 * path is cleared.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.R;

import java.io.File;

class DeleteFileDialogListener implements android.content.DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    DeleteFileDialogListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.cameraWidget.setBackgroundRes(R.drawable.ask_camrea_selector);
        activity.cameraWidget.setChecked(false);
        File file = new File(activity.getImagePath());
        if (file != null && file.exists()) {
            file.delete();
        }
        // SubmitClickListener reads an empty path as no picture, so the next submit skips the
        // image upload.
        activity.setImagePath("");
    }
}
