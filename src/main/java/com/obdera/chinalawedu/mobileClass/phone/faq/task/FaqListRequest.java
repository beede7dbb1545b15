/*
 * A Volley GET request that downloads an FAQ detail and decodes the body with the header charset.
 * It hands the text to CourseDataParser.parseFaqDetail and passes the resulting FaqDetail to the
 * listener. Parsing runs on a Volley worker thread and delivery runs on the main thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;

import java.io.UnsupportedEncodingException;

public class FaqListRequest extends Request {
	private Response.Listener<FaqDetail> listener;
	private Context context;

	public FaqListRequest(Context context, String url, Response.Listener<FaqDetail> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Response<FaqDetail> parseNetworkResponse(NetworkResponse response) {
		// Stays null when the header charset is unsupported; only that exception is caught here,
		// and any other thrown during parsing leaves this method.
		FaqDetail faqDetail = null;
		if (response != null) {
			try {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				CourseDataParser parser = CourseDataParser.getInstance(context);
				faqDetail = parser.parseFaqDetail(jsonString);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return Response.success(faqDetail, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(FaqDetail faqCourseEntity) {
		if (listener != null) {
			listener.onResponse(faqCourseEntity);
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse always builds a FaqDetail or null.
		notifyListener((FaqDetail) response);
	}
}
