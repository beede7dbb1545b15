/*
 * A Volley GET request that downloads a topic list and decodes the body with the charset named in
 * the response headers. It hands the text to CourseDataParser.parseFaqList and passes the
 * resulting list to the listener. Volley calls parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

import java.util.List;

public class TopicListRequest extends Request {
	private Response.Listener<List<FaqEntity>> listener;
	private Context context;

	public TopicListRequest(Context context, String url,
			Response.Listener<List<FaqEntity>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Response<List<FaqEntity>> parseNetworkResponse(NetworkResponse response) {
		// Stays null when decoding or parsing fails, because every exception is caught and
		// printed; the listener then receives null through the success path.
		List<FaqEntity> faqDetail = null;
		if (response != null) {
			try {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				CourseDataParser parser = CourseDataParser.getInstance(context);
				faqDetail = parser.parseFaqList(jsonString);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Response.success(faqDetail, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(List<FaqEntity> faqCourseEntity) {
		if (listener != null) {
			listener.onResponse(faqCourseEntity);
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse always builds a List of FaqEntity or null.
		notifyListener((List<FaqEntity>) response);
	}
}
