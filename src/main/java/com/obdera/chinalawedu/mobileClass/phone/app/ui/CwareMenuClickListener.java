/*
 * Flips the courseware tab panel on each click. The activity's loading field serves as the open
 * flag, and the menu button drawable swaps between pressed and normal to match.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class CwareMenuClickListener implements View.OnClickListener {
	final CwareActivity activity;
	CwareMenuClickListener(CwareActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		if (activity.loading) {
			activity.cwareWidget.setMenuButtonResource(R.drawable.cware_menu_btn);
			activity.tabController.startSlideOut();
			activity.loading = false;
		} else {
			activity.cwareWidget.setMenuButtonResource(R.drawable.cware_menu_btn_press);
			activity.tabController.startSlideIn();
			activity.loading = true;
		}
	}
}
