/*
 * Background thread that loads chapters with progress for the current course and user, then tells
 * the UI handler which path to take next.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

import java.util.ArrayList;

/**
 * 课程章节列表的本地数据加载线程
 */
class ChapterLocalLoadThread extends Thread {
    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建本地章节数据加载线程
     * @param activity
     */
    ChapterLocalLoadThread(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chapters = (ArrayList<CourseDetail>) activity.purchaseChecker
                .loadChaptersWithProgress(activity.cwareId,
                        PageExtra.getUid());
        // Message 100 shows the loaded chapters. Message 101 is sent for a null or empty list or
        // an unpurchased course, and the handler then tries the network. Each run sends exactly
        // one of the two.
        if (activity.chapters!=null&&activity.chapters.size() > 0
                && activity.purchased) {
            activity.uiHandler
                    .sendEmptyMessage(100);
        } else {
            activity.uiHandler
                    .sendEmptyMessage(101);
        }
    }
}
