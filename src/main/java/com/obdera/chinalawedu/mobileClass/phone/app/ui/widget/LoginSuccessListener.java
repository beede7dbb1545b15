/*
 * Passes the login reply, a ContentValues, unchanged to the owning task's loginCallback.onSuccess,
 * which must already be set when it arrives.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.ContentValues;

import com.android.volley.Response;

class LoginSuccessListener implements Response.Listener<ContentValues> {
	private RegisterTask owner;

	public LoginSuccessListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ContentValues response) {
		owner.loginCallback.onSuccess(response);
	}

}
