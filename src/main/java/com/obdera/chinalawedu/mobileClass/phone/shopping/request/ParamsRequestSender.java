/*
 * Recharge executor for RechargeDialog: it builds a recharge-card URL from three parameters and
 * queues it on the application's Volley request queue. The outcome reaches the caller's Handler as
 * message 1 carrying the raw reply string, or as empty message 0 on any request error. Nothing is
 * parsed here.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.RechargeDialog;

/**
 * 发送参数查询请求
 *
 */
public class ParamsRequestSender 
	implements RechargeDialog.RechargeExecutor {
	

	public ParamsRequestSender() {
		
	}

	@Override
	public void recharge(Context context, Handler handler, String params1, String params2,
			String params3) {
		String url = ReportUrls.buildRechargeCardUrl(params1, params2, params3);
			
		StringRequest request = new StringRequest(url, 
				  new ParamsResponseListener(this, handler),
				  new ParamsErrorListener(this, handler));
		
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
