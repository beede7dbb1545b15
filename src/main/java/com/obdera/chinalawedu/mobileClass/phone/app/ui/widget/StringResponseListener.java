/*
 * Success listener for the user-info request made in LoginManager.requestUserInfo; it keeps a
 * reference to that manager.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener<String> {

	final LoginManager owner;

	StringResponseListener(LoginManager loginManager) {
		this.owner = loginManager;
	}

	@Override
	public void onResponse(String response) {
	}

}
