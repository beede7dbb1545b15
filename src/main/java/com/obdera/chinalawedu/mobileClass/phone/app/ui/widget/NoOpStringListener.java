/*
 * Accepts the String reply of the signed session request and does nothing with it.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;

class NoOpStringListener implements Response.Listener<String>{

	private RegisterTask owner;

	public NoOpStringListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
	}
}
