/*
 * Back-button handler for CoursePaperActivity that finishes the activity on any click, with no
 * checks made.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

/**
 * 讲义返回按钮
 *
 */
class PaperBackClickListener implements View.OnClickListener {
    final CoursePaperActivity activity;

    PaperBackClickListener(final CoursePaperActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.finish();
    }
}
