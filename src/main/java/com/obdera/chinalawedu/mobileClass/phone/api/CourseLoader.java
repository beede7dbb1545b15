/*
 * Issues Volley string requests for a user's major course list, their purchased courses, and
 * course orders, using URLs from ReportUrls and the application's shared request queue. Separate
 * listener classes handle the responses by reading this loader's context, handler and callback
 * fields. Major-list results go to callback; when none is set, it falls back to a CallbackHandler
 * that posts what 11 with the list, or what 10 on error. Order results post the same two codes
 * directly to the handler passed to send, while purchased-course responses are only saved through
 * CourseDataParser.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.Requester.RequestSender;
import com.obdera.chinalawedu.mobileClass.phone.shopping.result.MapResult;
import com.obdera.frame.activity.BaseApplication;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

//抓取数据
public class CourseLoader implements RequestSender {
	Context context;
	private Handler handler;
	/**
	 * Set by requestMajorList. It stays null after a plain fetchMajorList until a listener fills
	 * it with a CallbackHandler, which then persists for later requests.
	 */
	Callback callback;

	public CourseLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public interface Callback {
		public void onSuccess(List<StudyCourse> courseEduList);

		public void onError(Exception e);
	}

	/**
	 * Turns callback results into messages on the constructor's handler: what 11 carries the
	 * course list in obj, and what 10 has no payload.
	 */
	public class CallbackHandler implements Callback {
		@Override
		public void onSuccess(List<StudyCourse> courseEduList) {
			Message msg = new Message();
			msg.what = 11;
			msg.obj = courseEduList;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Exception e) {
			handler.sendEmptyMessage(10);
		}
	}

	public void fetchMajorList(String userID) {
		// 请求专业课包列表
		String url = ReportUrls.buildMajorListUrl(userID);

		StringRequest request = new StringRequest(url, new MajorListResponseListener(this), new MajorListErrorListener(
				this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}
	/**
	 * Replaces any earlier callback, which stays set after the request completes.
	 */
	public void requestMajorList(String userID, Callback callback) {
		this.callback = callback;
		fetchMajorList(userID);
	}

	/**
	 * The response is only stored by OrderSuccessListener, and errors are only logged, so the
	 * caller is not notified either way.
	 */
	public void fetchOrders(String userID) {
		String url = ReportUrls.buildMySubjectUrl(userID);
		StringRequest request = new StringRequest(url, new OrderSuccessListener(this), new OrderLogErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@Override
	public void send(Context context, Handler handler, String uid, String courseIds) {
		String url = ReportUrls.buildOrderUrl(uid, courseIds);
		StringRequest request = new StringRequest(url, new OrderResponseListener(this, handler), new OrderErrorListener(
				this, handler));
		BaseApplication.getInstance().addToRequestQueue(request);

	}

	/**
	 * When the parser returns null, the map is left empty and "code" reads as null, which
	 * OrderResponseListener treats as a failure.
	 */
	ParamMap parseShoppingResponse(InputStream inputstream) {
		ParamMap request = new MapResult();
		Map<String, Object> dataMap = CourseDataParser.parsePayResult(inputstream);
		if (dataMap != null) {
			request.put("code", dataMap.get("code"));
			request.put("map", dataMap);
		}
		return request;
	}

}
