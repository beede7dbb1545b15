/*
 * Sends the two steps of a union payment. startPay requests a URL built from three parameters; the
 * Validated listeners report 11 for a valid reply and 10 otherwise. startVerify sends a GET to a
 * URL built from two parameters; the Plain listeners report 21 with the reply and 20 on error.
 * Both requests are queued through BaseApplication.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.UnionPayer;

public class MultiRequestSender 
	implements UnionPayer.UnionPayExecutor {
			
	public MultiRequestSender() {
		
	}

	@Override
	public void startPay(Context context, Handler handler, String params1, String params2,
			String params3) {
		String url = ReportUrls.buildUnionPayUrl(params1, params2, params3);
			
		StringRequest request = new StringRequest(url, 
				  new ValidatedResponseListener(this, handler),
				  new ValidatedErrorListener(this, handler));
		
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void startVerify(Context context, Handler handler, String params1,
			String params2) {
		String url = ReportUrls.buildUnionNotifyUrl(params1, params2);
		
		StringRequest request = new StringRequest(StringRequest.Method.GET
											, url
											, new PlainResponseListener(this, handler)
											, new PlainErrorListener(this, handler));
		
		BaseApplication.getInstance().addToRequestQueue(request);		
	}
}
