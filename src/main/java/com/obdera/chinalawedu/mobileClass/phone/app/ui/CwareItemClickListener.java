/*
 * Passes the data item at the clicked position to the activity's onItemClicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

class CwareItemClickListener implements AdapterView.OnItemClickListener {
	final CwareActivity activity;
	CwareItemClickListener(CwareActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// Clicks are ignored while the data list is null or empty.
		if (activity.dataList == null || activity.dataList.isEmpty()) {
			return;
		}
		Object item = activity.dataList.get(index);
		activity.onItemClicked(item);
	}
}
