/*
 * Hands the user-existence request's String reply unchanged to the owning task's
 * registerCallback.onSuccess, which must be set first.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;

class RegisterSuccessListener implements Response.Listener<String> {
	private RegisterTask owner;

	public RegisterSuccessListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		owner.registerCallback.onSuccess(response);
	}
}
