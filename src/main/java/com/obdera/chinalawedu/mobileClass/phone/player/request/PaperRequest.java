/*
 * A Volley GET request that hands its body to the listener as an InputStream over the raw response
 * bytes instead of decoding it to a string.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Request that downloads given class paper content and delivers it as an {@link InputStream}.
 */
public class PaperRequest extends Request {

	protected Response.Listener listener;

	public PaperRequest(String url, Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	/**
	 * Subclasses that parse the stream themselves pass a listener of their own result type and
	 * override {@link #deliverStream(InputStream)}.
	 */
	public PaperRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
		InputStream inputStream = null;
		if (response != null) {
			// The stream wraps response.data in memory, and cache headers are parsed from the same
			// response so Volley can cache the entry.
			inputStream = new ByteArrayInputStream(response.data);
		}
		return (Response<InputStream>) Response.success(inputStream, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object response) {
		// This cast holds because parseNetworkResponse only yields an InputStream or null.
		deliverStream((InputStream) response);
	}

	protected void deliverStream(InputStream response) {
		// With no listener, the stream is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

}
