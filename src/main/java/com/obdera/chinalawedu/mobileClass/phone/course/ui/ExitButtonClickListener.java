/*
 * Handles the buttons of the exit dialog in CourseClassNewActivity: the dialog is dismissed for
 * any clicked view, then bt_exit calls exit() and bt_cancel calls releasePlayer(), while any other
 * id only dismisses.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class ExitButtonClickListener implements View.OnClickListener {
    final CourseClassNewActivity activity;

    ExitButtonClickListener(final CourseClassNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.dismissExitDialog();
        switch (view.getId()) {
            default:
                break;
            case R.id.bt_exit:
                this.activity.exit();
                break;
            case R.id.bt_cancel:
                this.activity.releasePlayer();
                break;
        }
    }
}
