/*
 * Forwards a side menu list click, with its view and position, to the activity's navigateMenuItem;
 * the row id is dropped.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

class SideMenuDismissListener implements AdapterView.OnItemClickListener {
	final BaseUiActivity activity;
	SideMenuDismissListener(BaseUiActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		activity.navigateMenuItem(view, index);
	}
}
