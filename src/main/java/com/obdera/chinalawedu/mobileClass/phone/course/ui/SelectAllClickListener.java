/*
 * Toggles the whole chapter list between all-selected and none-selected, reading and writing the
 * selection list and flags shared on ChapterAndDownloadActivity. Selections are kept as
 * "group-child" strings, e.g. "1-3" for child 3 of group 1, and are enumerated from the activity's
 * chapter adapter. After the list changes, the activity's flag and button labels are updated and
 * the adapter is told to redraw.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * “全选”按钮的事件监听器
 */
class SelectAllClickListener implements View.OnClickListener {
	ChapterAndDownloadActivity activity;
	SelectAllClickListener(ChapterAndDownloadActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
			// Without an adapter there are no group or child counts to walk, so the tap does
			// nothing.
			if (activity.chapterAdapter != null) {
				// 已选列表为空时先创建
				if (activity. selectedItems == null) {
					activity.selectedItems = new ArrayList<String>();
				}
				// The current allSelected flag picks the direction: remove every key, or add every
				// key not already present.
				if (activity.allSelected) {
					int packages = activity.chapterAdapter.getGroupCount();
					for (int i = 0; i < packages; i++) {
						int chapters = activity.chapterAdapter.getChildrenCount(i);
						for (int j = 0; j < chapters; j++) {
							if (activity. selectedItems.contains(i + "-" + j))
								activity. selectedItems.remove(i + "-" + j);  
						}
					}
					activity.setAllUnselected();
					activity.resetButtonLabels();
				} else {
					int packages = activity.chapterAdapter.getGroupCount();
					for (int i = 0; i < packages; i++) {
						int chapters = activity.chapterAdapter.getChildrenCount(i);
						for (int j = 0; j < chapters; j++) {
							if (!activity. selectedItems.contains(i + "-" + j))
								activity. selectedItems.add(i + "-" + j);  
						}
					}
					activity.setAllSelected();
					activity.updateSelectionLabels();
				}
				activity.chapterAdapter.notifyDataSetChanged(); 
			}
		}
	
}
