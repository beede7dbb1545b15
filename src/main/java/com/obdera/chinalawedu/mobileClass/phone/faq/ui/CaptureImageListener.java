/*
 * Closes the dialog and opens the system camera to take a picture, using request code 1 so the
 * activity's result callback can tell this capture apart from its other requests.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class CaptureImageListener implements android.content.DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    CaptureImageListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, 1);
    }
}
