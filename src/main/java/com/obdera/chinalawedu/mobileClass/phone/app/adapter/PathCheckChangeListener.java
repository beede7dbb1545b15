/*
 * Keeps FolderAdapter to a single checked row. Checking records the position and passes the row
 * title to the activity's chooseFolder. Unchecking clears the selection only if this row held it.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.widget.CompoundButton;

class PathCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final FolderAdapter adapter;

	PathCheckChangeListener(FolderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FolderAdapter adapter = (FolderAdapter) (buttonView.getTag());
		if (isChecked) {
			this.adapter.checkedPosition = position;
			this.adapter.activity.chooseFolder((String) this.adapter.data
					.get(position).get("title"));
		} else if (this.adapter.checkedPosition == position) {
			this.adapter.checkedPosition = -1;
		}

		// Redrawing unchecks the previously checked row.
		adapter.notifyDataSetChanged();
	}
}
