/*
 * Closes the dialog and opens TouchImageActivity for the attached picture, passing the activity's
 * current image path in the "path" extra.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ViewImageListener implements android.content.DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    ViewImageListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(activity.getApplicationContext(), TouchImageActivity.class);
        intent.putExtra("path", activity.getImagePath());
        activity.startActivity(intent);
    }
}
