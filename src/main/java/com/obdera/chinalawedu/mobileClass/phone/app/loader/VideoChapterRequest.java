/*
 * A Volley GET request that turns a response body into a list of CourseDetail chapters and hands
 * it to a listener. parseNetworkResponse runs first: it decodes the bytes with the charset from
 * the response headers, re-encodes them as UTF-8 and streams them to CourseDataParser with the
 * book, subject and user ids. deliverResponse then casts the result back to the list and calls
 * notifyListener. setParams has to be called before the request runs, or the parser gets the
 * initial field values.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class VideoChapterRequest extends Request {

	@Override
	protected void deliverResponse(Object response) {
		List<CourseDetail> infos = (List<CourseDetail>) response;
		notifyListener(infos);
	}

	private Response.Listener<List<CourseDetail>> listener;
	private Context context;
	/**
	 * Filled by setParams and read only while parsing.
	 */
	private String bookId = "";
	private String subjectId = "";
	private String userId = "";



	public VideoChapterRequest(Context context, String url, Response.Listener<List<CourseDetail>> listener,Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}

	public void setParams(String bookId, String subjectId, String userId) {
		this.bookId = bookId;
		this.subjectId = subjectId;
		this.userId = userId;
	}


	@Override
	protected Response<List<CourseDetail>> parseNetworkResponse(NetworkResponse response) {
		List<CourseDetail> infos = null;
		if (response != null) {
			String jsonStr = null;
			try {
				jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				ByteArrayInputStream inputStream = new ByteArrayInputStream(jsonStr.getBytes("UTF-8"));
				infos = CourseDataParser.getInstance(context).parseCourseware(inputStream, this.bookId, this.subjectId, userId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// An encoding the platform cannot handle turns into an error response instead of a
				// success.
				return Response.error(new ParseError());
			}

		}
		return Response.success(infos, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(List<CourseDetail> cwareInfos) {
		// With no listener the parsed list is discarded.
		if (listener != null) {
			listener.onResponse(cwareInfos);
		}
	}

}
