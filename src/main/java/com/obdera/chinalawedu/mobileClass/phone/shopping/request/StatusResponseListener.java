/*
 * Success callback for CheckStatusSender: it parses the reply with the owner's parseStatus and
 * reports the outcome to the handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;

/**
 * check status response listener
 * status right when code == 1 and status == true
 *
 */
class StatusResponseListener 
	implements Response.Listener<String> {
	
	final CheckStatusSender owner;
	private final Handler handler;
	
	StatusResponseListener(CheckStatusSender owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String message) {
		ParamMap result = owner.parseStatus(message);
		// Only code "1" together with status "true" counts as success and sends 11 with the
		// StatusResult in obj. For example, {"code":"1","status":false} or an unparsable reply
		// falls through to empty message 10.
		if("1".equals(result.get("code"))
			&& "true".equals(result.get("status"))) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = result;
			
			handler.sendMessage(msg);
		}
		else {
			handler.sendEmptyMessage(10);
		}
	}
}
