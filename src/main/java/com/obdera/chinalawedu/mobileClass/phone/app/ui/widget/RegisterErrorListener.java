/*
 * Turns any user-existence request failure into a call to the owning task's
 * registerCallback.onError; the VolleyError itself is dropped.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
	private RegisterTask owner;

	public RegisterErrorListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
     owner.registerCallback.onError();		
	}
}
