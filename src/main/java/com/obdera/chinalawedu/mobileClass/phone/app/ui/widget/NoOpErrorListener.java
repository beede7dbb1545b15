/*
 * Absorbs any failure of the signed session request, so an error there reaches no callback and
 * shows nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener{
	private RegisterTask owner;

	public NoOpErrorListener(RegisterTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
