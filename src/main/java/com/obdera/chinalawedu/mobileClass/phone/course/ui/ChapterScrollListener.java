/*
 * Switches the activity's downloadEnabled flag with the list's scroll state: false while the user
 * drags the list, true once scrolling stops.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.widget.AbsListView;

/**
 * 章节滑动的监听取
 */
class ChapterScrollListener implements AbsListView.OnScrollListener {

    /**
     * 章节列表的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建滚动事件的监听器
     * @param activity
     */
    ChapterScrollListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling matches neither branch, so the flag keeps the false value set during the drag
        // until the list becomes idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.downloadEnabled = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.downloadEnabled = true;
        }
    }
}
