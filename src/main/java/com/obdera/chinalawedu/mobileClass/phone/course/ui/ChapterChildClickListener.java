/*
 * Forwards a tap on a chapter row in the expandable list to the activity's onChapterItemClick,
 * passing the group and child positions.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 章节项目点击事件监听器
 */
class ChapterChildClickListener implements ExpandableListView.OnChildClickListener {

    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建章节点击事件的监听器
     * @param activity
     */
    ChapterChildClickListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        activity.onChapterItemClick(groupPosition, childPosition);
        // Returning false marks the click as not consumed, so the list still applies its own
        // default child-click handling.
        return false;
    }
}
