/*
 * Forwards a child tap in the catalog list to the loader's registered ChapterClickListener,
 * passing along the loader's chapters and the group and child positions.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 课程章节点击事件监听器， 如果设置了监听器，则回调
 *         {@link com.obdera.chinalawedu.mobileClass.phone.course.ui.CatalogLoader.ChapterClickListener#onChapterClick(java.util.ArrayList, android.widget.ExpandableListView, android.view.View, int, int)}
 *         方法
 */
class CatalogChildClickListener implements ExpandableListView.OnChildClickListener {
	final CatalogLoader owner;

	CatalogChildClickListener(CatalogLoader owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent2, View v,
			int groupPosition, int chapterPosition, long id) {

		// With no listener registered, the tap is ignored.
		if (owner.chapterClickListener != null) {
			owner.chapterClickListener.onChapterClick(owner.chapters, parent2, v,
					groupPosition, chapterPosition);
		}
		// Returning false reports the click as not handled, so the list's default child-click
		// handling still runs.
		return false;
	}
}
