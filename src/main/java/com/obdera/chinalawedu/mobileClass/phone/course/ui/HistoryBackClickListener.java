/*
 * Back-button handler for HistoryActivity that finishes the activity on any click, with no checks
 * or state changes.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryBackClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.finish();
    }
}
