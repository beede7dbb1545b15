/*
 * Volley POST request that registers a session id with the server. getUrl builds the URL on each
 * call from the courseapi and LOGINDISPOS_REGISTER config properties. The form body carries sid,
 * time and pkey, where pkey is the MD5 hex of sid + time + PERSONAL_KEY. The response string
 * reaches the listener only when one was supplied.
 */
package com.obdera.frame.app;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 登录必要操作之注册（向服务器注册）
 */
public class RegisterRequest extends StringRequest {
	private Response.Listener<String> listener;
	private Properties properties;
	private String sid;

	public RegisterRequest(Context context, String sid, Response.ErrorListener errorListener, Response.Listener<String> listener) {
		// The empty URL passed here is not the one used, because Volley asks getUrl, which is
		// overridden to read the URL from config.
		super(Method.POST, "", listener, errorListener);
		this.sid = sid;
		this.properties = AppConfig.getInstance().getProperties(); // 获取配置文件
		this.listener = listener;
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(properties.getProperty("courseapi"));
		urlBuilder.append(properties.getProperty("LOGINDISPOS_REGISTER"));
		return urlBuilder.toString();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		// 验证码
		String time = DateUtil.formatDateTime(new Date());
		StringBuilder companyBuilder = new StringBuilder();
		companyBuilder.append(sid);
		companyBuilder.append(time);
		String personalKey = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
		companyBuilder.append(personalKey);
		String paramsPkey = Md5Util.md5Hex(companyBuilder.toString());
		params.put("sid", sid);
		params.put("pkey", paramsPkey);
		params.put("time", time);
		return params;
	}

	@Override
	protected void deliverResponse(String json) {
		if (listener != null) {
			super.deliverResponse(json);
		}
	}

}
