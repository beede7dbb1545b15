/*
 * Stand-in for the Alipay mobile payment SDK call that hands a signed order to the Alipay app and
 * later posts the result string to the caller's Handler (the SDK is not served by any registry).
 * Payment is not rebuilt: the order is never sent anywhere, and the result posted is always
 * resultStatus 6001, "user cancelled", so nothing is ever paid.
 */
package com.obdera.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AlipayLauncher {

	/** 用户中途取消 */
	static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

	/**
	 * @param orderInfo 服务器签名后的订单信息
	 * @param callback 接收支付结果字符串的 Handler
	 * @param what 结果消息的 what
	 * @return 订单是否已交给支付宝处理；这里总是 false
	 */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		if (callback != null) {
			Message msg = callback.obtainMessage(what, RESULT_CANCELLED);
			callback.sendMessage(msg);
		}
		return false;
	}
}
