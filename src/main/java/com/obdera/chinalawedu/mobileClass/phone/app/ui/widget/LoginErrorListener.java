/*
 * Forwards any login request failure to the owning task's loginCallback.onError, discarding the
 * VolleyError; the callback must already be set.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener{
	
	private RegisterTask owner;

	public LoginErrorListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.loginCallback.onError();
	}

}
