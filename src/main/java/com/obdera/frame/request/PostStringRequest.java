/*
 * POST string request whose body comes from a parameter map that callers fill in through
 * getParams.
 */
package com.obdera.frame.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: POST 方式的字符串请求。参数表在创建时为空，调用方用 getParams() 取得后直接 put，
 *               请求发出时 Volley 把这张表编码为请求体。
 */
public class PostStringRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public PostStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// Returns the same map object on every call, so entries put into it become part of the
		// encoded body.
		return params;
	}

}
