/*
 * Makes a ListView tall enough to show every row at once by measuring each adapter view and
 * writing the total into its layout params.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按子项高度之和设置ListView的高度，使其嵌在ScrollView中时完整显示
 */
public class ListViewHeightHelper {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is an unspecified measure spec, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers count only between rows: 3 rows of 100px with a 2px divider give 300 + 2*2 =
		// 304, and an empty adapter gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
