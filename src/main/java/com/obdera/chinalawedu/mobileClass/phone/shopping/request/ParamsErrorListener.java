/*
 * Volley error callback for the recharge-card request: it sends empty message 0 to the handler,
 * the failure counterpart of ParamsResponseListener's message 1.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * params error listener
 *
 */
class ParamsErrorListener 
	implements Response.ErrorListener {
	
	final ParamsRequestSender owner;
	private final Handler handler;

	ParamsErrorListener(ParamsRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(0);
	}
}
