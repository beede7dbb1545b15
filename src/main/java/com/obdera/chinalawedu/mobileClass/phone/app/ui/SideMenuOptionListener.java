/*
 * Handles any side menu item click by opening the try-listen screen and then toggling the slide
 * menu; the clicked view is never inspected.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.MenuAdapter;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;

class SideMenuOptionListener implements MenuAdapter.OnMenuItemClickListener {
	final BaseUiActivity activity;
	SideMenuOptionListener(BaseUiActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(View view) {
		// The screen is started first and the slide menu is toggled after it.
		Intent intent = new Intent(activity.context, TryListenActivity.class);
		activity.startActivity(intent);
		activity.slideMenu.toggleSlide();
	}
}
