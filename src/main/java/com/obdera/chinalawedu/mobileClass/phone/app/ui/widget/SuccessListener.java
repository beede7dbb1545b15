/*
 * Volley listener for LoginManager.requestLogin that passes the parsed ContentValues to the
 * owner's callback.onSuccess.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.ContentValues;

import com.android.volley.Response;

class SuccessListener implements Response.Listener<ContentValues> {

	final LoginManager owner;

	SuccessListener(LoginManager loginManager) {
		this.owner = loginManager;
	}

	@Override
	public void onResponse(ContentValues response) {
		// callback must be set before the response arrives.
		owner.callback.onSuccess(response);
	}

}
