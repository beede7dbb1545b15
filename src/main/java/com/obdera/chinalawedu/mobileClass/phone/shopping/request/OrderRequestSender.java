package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.request.OrderRequester;

public class OrderRequestSender 
	implements OrderRequester.OrderSender {


	public OrderRequestSender() {
	}

	@Override
	public void send(Context context, Handler handler, String params1, String params2) {
		String url = ReportUrls.getOrderUrl(params1, params2);
		
		StringRequest request = new StringRequest(url, 
				  new OrderResponseListener(this, handler),
				  new OrderErrorListener(this, handler));
		
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
