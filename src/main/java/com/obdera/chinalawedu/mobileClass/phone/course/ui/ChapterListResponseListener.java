/*
 * Receives the chapter list from the network, records when it arrived, shows the chapters, and
 * always ends the pull-to-refresh state.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 章节列表请求返回响应
 */
class ChapterListResponseListener implements Response.Listener<ArrayList<CourseDetail>> {
    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建课程章节列表的返回数据
     *
     * @param activity
     */
    ChapterListResponseListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<CourseDetail> chapterList) {
        if (chapterList != null) {
            // Stores the current time under the statusText key. The message handler builds that
            // key from a hash and later reads it to decide whether a refresh already happened
            // today.
            new ConfigParser(activity.activity).putUrl(activity.statusText,
                    DateUtil.formatDateTime(new Date()));
            activity.chapters = chapterList;
            activity.showChapters();
        }
        // This also runs for a null list, so the refresh indicator stops even when no data
        // arrives.
        activity.videoList.onRefreshComplete();
    }
}
