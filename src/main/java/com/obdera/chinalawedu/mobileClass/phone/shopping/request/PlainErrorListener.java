/*
 * Error callback for MultiRequestSender's verify request: it sends empty message 20, which pairs
 * with PlainResponseListener's 21 so the handler can tell verify results apart from pay results.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * plain request error listener
 *
 */
class PlainErrorListener 
	implements Response.ErrorListener {
	
	final MultiRequestSender owner;
	private final Handler handler;

	PlainErrorListener(MultiRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(20);
	}
}
