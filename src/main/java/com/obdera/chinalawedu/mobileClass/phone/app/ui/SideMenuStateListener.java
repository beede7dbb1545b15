/*
 * Click handler that sends the user to the login screen only while history is not yet synced;
 * otherwise the click does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class SideMenuStateListener implements View.OnClickListener {
	final BaseUiActivity activity;
	SideMenuStateListener(BaseUiActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		if (!PageExtra.isHistorySynced()) {
			Intent intent = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
