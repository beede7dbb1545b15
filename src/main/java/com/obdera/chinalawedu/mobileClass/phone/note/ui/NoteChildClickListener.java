/*
 * Handles a tap on a child row of the activity's expandable note list: it sets the page key to
 * that child's next begin time, sets tabIndex to 2, calls gotoLogin, and resets the check text and
 * sort popup.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 笔记列表中子元素的点击监听
 *
 */
class NoteChildClickListener implements ExpandableListView.OnChildClickListener {
	final NoteListActivity activity;

	NoteChildClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 子选项被点击时回调
	 */
	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition,
			long id) {
		activity.pageKey = activity.courseItems.get(groupPosition).getItems().get(childPosition).getNextBeginTime();
		activity.tabIndex = 2;
		activity.startNoteLoader();
		activity.checkDescText.setText("全选");
		activity.sortPopup.dismiss();
		// Returning false tells ExpandableListView that the click was not consumed.
		return false;
	}
}
