/*
 * Base Volley request that sends parsed results to an optional listener and gives subclasses a
 * helper to decode a response body as text. The first constructor always uses GET. Neither
 * constructor reads its Context argument.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class BaseRequest<T> extends Request<T> {

	/**
	 * The listener is optional; when it is null, deliverResponse drops the result.
	 */
	protected Response.Listener listener;

	public BaseRequest(Context ct, String url, Response.ErrorListener errorListener, Response.Listener listener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	public BaseRequest(int method, Context ct, String url, Response.ErrorListener errorListener,
			Response.Listener listener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected void deliverResponse(T arg0) {
		if (listener != null) {
			listener.onResponse(arg0);
		}
	}

	public String parseString(NetworkResponse response) {
		String parsed = "";
		try {
			// Decodes the body with the charset from the response headers, falling back to
			// Volley's default when none is given. Any failure is printed and an empty string is
			// returned instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parsed;

	}

}
