/*
 * Opens a share popup on click. Each click creates a new SelectPopupWindow, stores it on the
 * activity, and shows it at the bottom centre, anchored to the view with id root.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SelectPopupWindow;

/**
 * 在学习报告界面上弹出分享窗口
 */
class StudyReportSharePopupListener implements View.OnClickListener {
    /**
     * 显示学习报告界面
     */
    StudyReportActivity activity;

    /**
     * 在学习报告界面上弹出分享窗口
     * @param activity
     */
    StudyReportSharePopupListener(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 实例化分享弹窗
        activity.sharePopup = new SelectPopupWindow(activity);
        // 显示窗口
        View rootView = activity.findViewById(R.id.root);
        // BOTTOM | CENTER_HORIZONTAL with zero offsets places the popup at the bottom centre of
        // the root view's window.
        activity.sharePopup.showAtLocation(rootView, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
