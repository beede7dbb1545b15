/*
 * Builds a status-query URL from one parameter string and queues a Volley string request through
 * BaseApplication. StatusResponseListener then calls back into parseStatus and signals the
 * caller's Handler. Both listeners keep this sender as their owner so that the response side can
 * reach the parser.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.chinalawedu.mobileClass.phone.shopping.result.StatusResult;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.AccountPayer;

import org.json.JSONObject;

/**
 * 查询状态
 *
 */
public class CheckStatusSender 
	implements AccountPayer.PayExecutor {
	
	public CheckStatusSender() {
		
	}

	/**
	 * 发送状态查询请求
	 */
	@Override
	public void startPay(Context context, Handler handler, String params) {
		String url = ReportUrls.buildOpenCourseUrl(params);

		StringRequest request = new StringRequest(url, 
				  new StatusResponseListener(this, handler),
				  new StatusErrorListener(this, handler));
		
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Maps the reply to the keys "code" and "status". A null message gives code "0" and status
	 * "false", and {"code":"1","status":true} gives "1" and "true". If code is "1" but there is no
	 * boolean status, getBoolean throws and the catch overwrites the already-stored "1" with "0".
	 * Any other code, or JSON that will not parse, leaves only code "0".
	 */
	final ParamMap parseStatus(String message) {
		ParamMap result = new StatusResult();
		
		if(message == null) {
			result.put("code","0");
			result.put("status", String.valueOf(false));
		}
		else {
			try {
				JSONObject jsonObj = new JSONObject(message);
				
				String code = jsonObj.getString("code");
				if("1".equals(code)) {
					result.put("code", "1");
					Boolean status = jsonObj.getBoolean("status");
					if(status)
						result.put("status",String.valueOf(status));
					else
						result.put("status", String.valueOf(status));
				} else
					result.put("code", "0");
			} catch (Exception e) {
				result.put("code", "0");
			}
		}
		
		return result;
	}
}
