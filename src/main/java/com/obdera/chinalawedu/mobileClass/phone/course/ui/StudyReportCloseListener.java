/*
 * Closes the study report screen by calling finish on its activity whenever the view is clicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

/**
 * 关闭学习报告的监听取
 */
class StudyReportCloseListener implements View.OnClickListener {

    /**
     * 显示报告的上下文
     */
    StudyReportActivity activity;

    /**
     * 构建关闭学习界面按钮的事件监听器
     * @param activity
     */
    StudyReportCloseListener(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
