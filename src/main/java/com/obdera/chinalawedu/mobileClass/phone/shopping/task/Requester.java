/*
 * Runs a RequestSender on a new thread and turns the messages it posts into Callback calls. The
 * sender receives the ResponseHandler, which is bound to the looper of the constructing thread, or
 * to the main looper if that thread has none. To be handled, the sender must post what 11 with a
 * ParamMap in obj for success, or what 10 for failure; other codes are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Requester {
	private Callback callback;
	Context context;
	RequestSender sender;
	ResponseHandler handler;
	
	public interface Callback {
		void onSuccess(ParamMap result);
		void onFailure();
	}
	
	public interface RequestSender {
		void send(Context context, Handler handler, String params1, String params2);
	}
	
	class ResponseHandler extends Handler {
		private Requester owner;
		
		public ResponseHandler(Requester owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// This runs on the handler's looper thread. If no callback is set yet, the result is
			// dropped, so setCallback should be called before request.
			switch(msg.what) {
			case 11:
				ParamMap result = (ParamMap) msg.obj;
				if(callback != null)
					callback.onSuccess(result);
				break;
			case 10:
				if(callback != null)
					callback.onFailure();
				break;				
			}
		}
	}
	
	public Requester(Context context, RequestSender sender) {
		this.context = context;
		this.sender = sender;
		
		// A thread without a looper, such as a plain worker thread, falls back to the main looper
		// so that replies still have a thread to be handled on.
		Looper looper = Looper.myLooper();
		if(looper != null)
			handler = new ResponseHandler(this, looper);
		else {
			looper = Looper.getMainLooper();
			if(looper != null)
				handler = new ResponseHandler(this, looper);
		}
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void request(String params1, String params2) {
		if(sender != null)
			new RequestThread(this, params1, params2).start();;
	}
}
