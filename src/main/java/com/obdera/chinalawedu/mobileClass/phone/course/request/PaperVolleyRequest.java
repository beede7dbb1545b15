/*
 * Volley request that parses a courseware response body into a list of CourseDetail using
 * CourseDataParser. setParams must supply at least three strings before the response arrives,
 * because parseNetworkResponse passes the first three to parseCourseware. Any exception during
 * parsing becomes a ParseError response instead of being thrown.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.BaseRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**   
 * @Description: 请求课件数据并解析返回结果
 */
public class PaperVolleyRequest extends
BaseRequest<ArrayList<CourseDetail>> {
	/**
	 * Kept so parseNetworkResponse can get the CourseDataParser instance for this context.
	 */
	private Context context = null;
	private String[] params;

	public PaperVolleyRequest(Context context, String url,
			Response.ErrorListener listener, Response.Listener responseListener) {
		super(context, url, listener, responseListener);
		this.context = context;
	}

	@Override
	protected Response<ArrayList<CourseDetail>> parseNetworkResponse(
			NetworkResponse response) {
		Response courseRes;
		try {
			ArrayList<CourseDetail> data = null;
			if (response != null)
				data = (ArrayList<CourseDetail>) CourseDataParser.getInstance(context).parseCourseware(
						new ByteArrayInputStream(response.data), params[0],params[1], params[2]);
			// The parsed list is delivered as the result, with cache entries taken from the
			// response's HTTP headers.
			courseRes = Response.success(data,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// This covers parser errors as well as a null or too-short params array, which surface
			// as exceptions here.
			courseRes = Response.error(new ParseError());
		}
		return courseRes;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(String[] params) {
		// Only the array reference is stored. It is read later, when Volley parses the response on
		// its worker thread.
		this.params = params;
	}

}
