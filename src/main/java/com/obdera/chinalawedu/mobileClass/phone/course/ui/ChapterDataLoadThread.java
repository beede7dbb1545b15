/*
 * Background thread that builds the activity's downloader, loads the chapter list with progress
 * for the current course and user, and sends message 100 to the UI handler when chapters exist and
 * the course is purchased.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.download.service.CwareDownloader;

import java.util.ArrayList;

/**
 * 课程章节列表的数据加载线程
 */
class ChapterDataLoadThread extends Thread {
    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建课程章节列表的数据加载线程
     * @param activity
     */
    ChapterDataLoadThread(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Assigns the downloader shared on the activity from the course ids, URL, user and storage
        // manager; this runs off the UI thread.
        activity.downloadManager = new CwareDownloader(
                activity.activity, PageExtra.getUid(),
                activity.cwId, activity.cwareId, activity.cwareUrl,
                PageExtra.getUserName(), activity.storageManager);
        activity.chapters = (ArrayList<CourseDetail>) activity.purchaseChecker
                .loadChaptersWithProgress(activity.cwareId,
                        PageExtra.getUid());
        // Unlike the local-load thread, this sends no message at all when the list is null or
        // empty, or when the course is not purchased.
        if (activity.chapters!=null&&activity.chapters.size() > 0
                && activity.purchased) {
            activity.uiHandler
                    .sendEmptyMessage(100);
        }
    }
}
