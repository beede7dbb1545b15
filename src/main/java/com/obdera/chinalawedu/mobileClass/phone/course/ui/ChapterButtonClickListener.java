/*
 * Click listener that passes every click on its button to the chapter activity's handleBack, using
 * the activity it was built with.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

/**
 * 按钮的点击事件的监听器
 */
class ChapterButtonClickListener implements View.OnClickListener {

    /**
     * 按钮点击事件的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建按钮的点击事件监听器
     * @param activity
     */
    ChapterButtonClickListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
