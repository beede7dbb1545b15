/*
 * Error callback for CheckStatusSender's query: a failed request sends empty message 10, the same
 * code StatusResponseListener uses when a reply is not a confirmed status.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * check status error listener
 *
 */
class StatusErrorListener 
	implements Response.ErrorListener {
	
	final CheckStatusSender owner;		
	
	private final Handler handler;

	StatusErrorListener(CheckStatusSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(10);
	}
}
