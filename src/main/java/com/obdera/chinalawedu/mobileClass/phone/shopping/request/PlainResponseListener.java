/*
 * Success callback for MultiRequestSender's verify request: it forwards the raw reply string as
 * message 21 without any check, unlike the pay step, which validates the reply before sending 11.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

/**
 * plain request response listener
 *
 */
class PlainResponseListener 
	implements Response.Listener<String> {
	
	final MultiRequestSender owner;
	private final Handler handler;
	
	PlainResponseListener(MultiRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String message) {
		Message msg = Message.obtain();
		msg.what = 21;
		msg.obj = message;
		
		handler.sendMessage(msg);
	}
}
