/*
 * Makes the title-bar back button behave like the system Back key for MsgActivity.
 */
package com.obdera.chinalawedu.mobileClass.phone.jpush;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MsgActivity activity;

	BackClickListener(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
