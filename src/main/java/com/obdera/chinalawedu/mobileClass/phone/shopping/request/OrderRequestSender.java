/*
 * AliPay executor that builds a payment URL from two parameters and queues a Volley string
 * request. The reply reaches the caller's Handler as message 11 with the raw response string in
 * obj, and any request error arrives as empty message 10.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.AliPayer;

public class OrderRequestSender 
	implements AliPayer.AliPayExecutor {


	public OrderRequestSender() {
	}

	@Override
	public void startPay(Context context, Handler handler, String params1, String params2) {
		String url = ReportUrls.buildPaymentUrl(params1, params2);
		
		StringRequest request = new StringRequest(url, 
				  new OrderResponseListener(this, handler),
				  new OrderErrorListener(this, handler));
		
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
