/*
 * Toggles the chapter screen's manage mode. Leaving it hides the manage panel and restores the
 * button label. Entering it is allowed only for a purchased course; otherwise a tip is shown and
 * the mode stays off.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

/**
 * 章节编辑事件监听器
 */
class ChapterEditClickListener implements View.OnClickListener {

    /**
     * 课程章节列表和下载事件的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建章节编辑事件监听器
     * @param activity
     */
    ChapterEditClickListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.manageMode) {
            activity.manageMode = false;
            activity.manageLayout.setVisibility(View.GONE);
            activity.downloadAllButton.setText("下载");
            // The chapter list is redrawn after the mode flag changes, so the rows reflect the new
            // mode.
            activity.showChapters();
        } else {
            if (activity.purchased) {
                activity.manageMode = true;
                activity.manageLayout.setVisibility(View.VISIBLE);
                activity.downloadAllButton.setText("完成");
                activity.showChapters();
            } else {
                // manageMode stays false here, so the next click checks the purchase state again.
                activity.showTip("课程开通后才可使用",
                        "下载功能仅供购买该课程的学员使用");
            }
        }
    }
}
