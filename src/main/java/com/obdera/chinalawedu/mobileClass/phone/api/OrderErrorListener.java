/*
 * Volley error listener for orders sent through CourseLoader.send. It logs the error and posts an
 * empty what 10 message to the handler given to send, the same code OrderResponseListener posts
 * for any result other than "1".
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class OrderErrorListener implements Response.ErrorListener {
	final CourseLoader manager;
	private final Handler handler;

	OrderErrorListener(CourseLoader manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("Order", error.toString());
		handler.sendEmptyMessage(10);
	}
}
