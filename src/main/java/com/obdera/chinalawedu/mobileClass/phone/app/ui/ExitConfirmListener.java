/*
 * Confirms leaving the app: it finishes every activity recorded in the shared static activity
 * stack, then asks the course dialog helper to exit using this activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final BaseUiActivity activity;
    ExitConfirmListener(BaseUiActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activities are finished first, and the exit helper runs only after the loop ends.
        for (Activity fragment : BaseUiActivity.activityStack) {
            fragment.finish();
        }
        CourseDialogHelper.exitApp(activity);
    }
}
