/*
 * Turns an order response into a handler message. CourseLoader.parseShoppingResponse reparses the
 * string as a stream; a code of "1" sends what 11 with the whole result map, and anything else
 * sends what 10.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;
import com.obdera.frame.log.LogUtils;

import java.io.ByteArrayInputStream;

/**
 * 课程下单请求
 * 
 */
class OrderResponseListener implements Response.Listener<String> {
	final CourseLoader manager;
	private final Handler handler;

	OrderResponseListener(CourseLoader manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.info("获取订单", response);

		// getBytes uses the platform default charset, which is UTF-8 on Android.
		ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes());

		ParamMap request = manager.parseShoppingResponse(is);
		String code = (String) request.get("code");

		// A null code from an unparsable response also falls into the failure branch.
		if (!"1".equals(code)) {
			handler.sendEmptyMessage(10);
		} else {
			Message msg = new Message();
			msg.what = 11;
			msg.obj = request;
			handler.sendMessage(msg);

		}

	}
}
