/*
 * Error callback for MultiRequestSender's pay request: any Volley error sends empty message 10,
 * the same failure code ValidatedResponseListener uses for a reply that fails its check.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * multi request error listener
 *
 */
class ValidatedErrorListener 
	implements Response.ErrorListener {
	
	final MultiRequestSender owner;
	private final Handler handler;

	ValidatedErrorListener(MultiRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(10);
	}
}
