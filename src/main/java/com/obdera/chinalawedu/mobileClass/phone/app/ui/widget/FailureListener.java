/*
 * Volley error listener for LoginManager.requestLogin that drops the error details and calls the
 * owner's callback.onFailure.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FailureListener implements Response.ErrorListener {

	final LoginManager owner;

	FailureListener(LoginManager loginManager) {
		this.owner = loginManager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.callback.onFailure();
	}

}
