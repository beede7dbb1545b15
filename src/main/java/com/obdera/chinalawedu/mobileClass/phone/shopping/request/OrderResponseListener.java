/*
 * Volley success callback for the order request: it logs the raw reply under "Order" and forwards
 * it, unparsed, to the handler as message 11 with the string in obj.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;

/**
 * request order response listener
 *
 */
class OrderResponseListener 
	implements Response.Listener<String> {
	
	final OrderRequestSender owner;
	private final Handler handler;
	
	OrderResponseListener(OrderRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String message) {
		LogUtils.info("Order", message);
		// Message.obtain takes a Message from the framework pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = 11;
		msg.obj = message;
		
		handler.sendMessage(msg);
	}
}
