/*
 * Handles taps on chapter group headers. In manage mode a tap toggles the selection of every child
 * in that group, using keys of the form group-child in the activity's shared selectedItems list,
 * then updates the select-all state, the adapter and the labels. Outside manage mode it stops
 * empty groups from expanding and shows a tip instead.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * 组点击事件监听器
 */
class ChapterGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /**
     * 课程章节列表和下载的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建组点击事件监听器
     *
     * @param activity
     */
    ChapterGroupClickListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        int childCount = activity.chapterAdapter
                .getChildrenCount(groupPosition);

        if (activity.manageMode) {
            if (activity.selectedItems == null) {
                activity.selectedItems = new ArrayList<String>();
            }
            // The group counts as fully selected only if every child key is present. For example,
            // group 2 with three children needs 2-0, 2-1 and 2-2. A group with no children keeps
            // selected=true, so nothing is added or removed.
            boolean selected = true;
            for (int i = 0; i < childCount; i++) {
                if (!activity.selectedItems.contains(groupPosition + "-" + i)) {
                    selected = false;
                }
            }

            if (selected) {
                for (int i = 0; i < childCount; i++) {
                    if (activity.selectedItems.contains(groupPosition + "-" + i)) {
                        activity.selectedItems.remove(groupPosition + "-" + i);
                    }
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    if (!activity.selectedItems.contains(groupPosition + "-" + i)) {
                        activity.selectedItems.add(groupPosition + "-" + i);
                    }
                }
            }

            // Select-all is set only when the list size equals totalCount. This depends on
            // selectedItems never holding duplicate keys, which the contains checks before each
            // add ensure.
            if (activity.totalCount == activity.selectedItems.size()) {
                activity.setAllSelected();
            } else {
                activity.setAllUnselected();
            }
            activity.chapterAdapter.notifyDataSetChanged();
            activity.updateSelectionLabels();
        } else {
            if (childCount < 1) {
                activity.showTip("课程正在制作，敬请期待",
                        "该功能不提供试听或试用,已购买用户请登录后使用.");
                // Returning true consumes the click, so the empty group does not expand; false
                // lets the list expand or collapse the group normally.
                return true;
            } else {
                return false;
            }
        }
        // In manage mode the click is always consumed, so groups do not expand or collapse while
        // items are being selected.
        return true;
    }
}
