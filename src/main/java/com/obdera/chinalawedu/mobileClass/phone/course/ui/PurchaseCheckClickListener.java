/*
 * Click handler that turns off autoPlay and then, if the course is purchased, starts practice for
 * the current play state; otherwise it shows a toast chosen by PageExtra.isHistorySynced().
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class PurchaseCheckClickListener implements View.OnClickListener {
    final CourseClassNewActivity activity;

    PurchaseCheckClickListener(final CourseClassNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // autoPlay is cleared before the purchase check, so it is off even when the click only
        // shows a toast or there is no play state.
        this.activity.autoPlay = false;
        if (this.activity.purchased) {
            if (this.activity.playState != null) {
                this.activity.startPractice(this.activity.playState);
            }
        } else if (PageExtra.isHistorySynced()) {
            ToastUtil.showToast(this.activity.context, "\u60a8\u8fd8\u6ca1\u6709\u8d2d\u4e70");
        } else {
            ToastUtil.showToast(this.activity.context, "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55");
        }
    }
}
