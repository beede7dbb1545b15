package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.db.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.Chapter;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 章节列表请求返回响应
 */
class ChapterListResponseListener implements Response.Listener<ArrayList<Chapter>> {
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
    public void onResponse(ArrayList<Chapter> chapterList) {
        if (chapterList != null) {
            new ConfigParser(activity.activity).saveTime(activity.statusText,
                    DateUtil.formatDate(new Date()));
            activity.chapters = chapterList;
            activity.showChapters();
        }
        activity.videoList.onRefreshComplete();
    }
}
