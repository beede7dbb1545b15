/*
 * Long-click handler that always returns true, so every long press is consumed and no default
 * long-click action follows.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final CoursePaperActivity activity;

    ConsumeLongClickListener(final CoursePaperActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(final View view) {
        return true;
    }
}
