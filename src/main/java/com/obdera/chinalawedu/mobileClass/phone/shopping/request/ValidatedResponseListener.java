/*
 * Success callback for MultiRequestSender's pay request: it checks the reply string before
 * reporting to the handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtil;

/**
 * multi request response listener
 *
 */
class ValidatedResponseListener 
	implements Response.Listener<String> {
	
	final MultiRequestSender owner;
	private final Handler handler;
	
	ValidatedResponseListener(MultiRequestSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	/**
	 * Only a reply accepted by StringUtil.isValid is forwarded as message 11 with the string in
	 * obj. Anything else becomes empty message 10, so the handler sees one failure code for both
	 * rejected replies and request errors.
	 */
	@Override
	public void onResponse(String message) {
		//verify message
		if(StringUtil.isValid(message)) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = message;
			
			handler.sendMessage(msg);
		}
		else {
			handler.sendEmptyMessage(10);
		}
			
	}
}
