package com.obdera.chinalawedu.mobileClass.phone.shopping.adapter;

import android.view.View;

/**
 * Click handler tied to one child row's group and child positions. On click it forwards those
 * positions and the clicked view to the adapter's childClickListener, which is read at click time
 * and must not be null then.
 */
class ChildClickListener implements View.OnClickListener {

	private final int groupPosition;
	private final int childPosition;
	final CourseExpandableAdapter adapter;

	ChildClickListener(CourseExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		adapter.childClickListener.onChildViewClick(groupPosition, childPosition, v);
	}

}
