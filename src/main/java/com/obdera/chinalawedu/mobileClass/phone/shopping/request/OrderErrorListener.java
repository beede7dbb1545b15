/*
 * Volley error callback for OrderRequestSender: it logs the error under the "Order" tag and sends
 * empty message 10 to the caller's handler, the failure counterpart of OrderResponseListener's
 * message 11.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

/**
 * request order error listener
 *
 */
class OrderErrorListener 
	implements Response.ErrorListener {
	
	final OrderRequestSender owner;
	
	private final Handler handler;

	OrderErrorListener(OrderRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("Order", error.toString());
		handler.sendEmptyMessage(10);
	}
}
