/*
 * Volley success callback for the recharge-card request: it passes the raw reply string unchanged
 * to the handler as message 1, leaving all parsing to whoever handles that code.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

/**
 * params response listener
 *
 */
class ParamsResponseListener 
	implements Response.Listener<String> {
	
	final ParamsRequestSender owner;
	private final Handler handler;
	
	ParamsResponseListener(ParamsRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String message) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = message;
		
		handler.sendMessage(msg);
	}
}
