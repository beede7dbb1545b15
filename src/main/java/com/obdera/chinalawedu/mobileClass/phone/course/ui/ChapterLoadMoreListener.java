/*
 * Refresh listener for the chapter list: pull-to-refresh reloads the video list through the
 * activity, and load-more does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.lib.widget.EListView;

/**
 * 章节列表刷新的监听器
 */
class ChapterLoadMoreListener implements EListView.RefreshListener {

    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建列表刷新的监听器
     * @param activity
     */
    ChapterLoadMoreListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadVideoList();
    }

    @Override
    public void onLoadMore() {

    }
}
