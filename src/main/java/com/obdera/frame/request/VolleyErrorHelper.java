/*
 * Turns a VolleyError into a Chinese message by checking its subclass.
 */
package com.obdera.frame.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * @Description: 把 Volley 的请求错误转换成可以显示或记录的中文提示
 */
public class VolleyErrorHelper {

	private VolleyErrorHelper() {
	}

	/**
	 * @param error 请求错误
	 * @param context 调用方的 Context
	 * @return 错误提示
	 */
	public static String getMessage(VolleyError error, Context context) {
		if (error == null) {
			return "未知错误";
		}
		// The order matters because in Volley NoConnectionError is a subclass of NetworkError, so
		// it must be tested before the general NetworkError check below.
		if (error instanceof TimeoutError) {
			return "网络连接超时，请稍后重试";
		}
		if (error instanceof NoConnectionError) {
			return "无法连接到服务器，请检查网络";
		}
		if (error instanceof AuthFailureError) {
			return "身份验证失败";
		}
		if (error instanceof ServerError) {
			if (error.networkResponse != null) {
				// Includes the HTTP status when a response exists; for example, 500 gives
				// "服务器错误(500)".
				return "服务器错误(" + error.networkResponse.statusCode + ")";
			}
			return "服务器错误";
		}
		if (error instanceof NetworkError) {
			return "网络错误，请检查网络";
		}
		if (error instanceof ParseError) {
			return "数据解析错误";
		}
		// Any other error type falls back to its own message, and then to a generic text.
		if (error.getMessage() != null) {
			return error.getMessage();
		}
		return "网络请求失败";
	}

}
