/*
 * Sends the app's signature to the analytics service for checking and acts on the verdict.
 * checkSign runs only when ApiCache reports the check path as due, then posts sign, appkey, time
 * and pkey under the tag "ASign". The inner listeners share the outer context: on code "0" the
 * user is told to use the official client, a download URL is opened and the app exits; on "1" the
 * pass is logged. Either listener ends with release, which cancels the tag and clears the context.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.obdera.frame.request.PostStringRequest;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.SignHelper;
import com.obdera.frame.cache.ApiCache;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class SignChecker {

	private final String checkSignPath = "/checkSign.shtm";

	private Context context;

	public SignChecker(Context context) {
		this.context = context;
	}

	public void checkSign(String... contents) {
		// The varargs are not read; ApiCache decides from this path whether a check is due, and
		// the response listener marks the path updated once a response arrives.
		if (ApiCache.needsRefresh(1, checkSignPath)) {
			try {
				if (context == null) {
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(context)) {
					return;
				}
				String sign = SignHelper.getSign(context);
				SignResponseListener successListener = new SignResponseListener();
				SignErrorListener errorListener = new SignErrorListener();
				PostStringRequest signRequest = new PostStringRequest(
						"http://analytics.example/analysisApi/checkSign.shtm", successListener,
						errorListener);
				// When the sign is empty the request is still queued, but with no parameters.
				if (StringUtil.isNotEmpty(sign)) {
					String currentTime = DateUtil.formatDateTime(new Date());
					String appKey = DeviceInfoUtil.getAppKey(context);
					// pkey is an MD5 over appkey, sign and time concatenated without separators
					// plus the fixed suffix, and time is sent alongside it.
					String temp = Md5Util.md5Hex(appKey + sign + currentTime
							+ "YOUR_PKEY_SALT");
					Map<String, String> param = signRequest.getParams();
					param.put("time", currentTime);
					param.put("pkey", temp);
					param.put("sign", sign);
					param.put("appkey", appKey);
				}
				com.obdera.frame.log.LogUtils.info("ASign", sign);
				BaseApplication.getInstance().addToRequestQueue(signRequest,
						"ASign");
			} catch (Exception e) {
				e.printStackTrace();
				com.obdera.frame.log.LogUtils.error("ASign", "提交签名失败"
						+ e.toString());
				context = null;
			}
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelAll("ASign");
		context = null;
	}

	class SignResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Null when release or a failed checkSign ran first; the response is then ignored and
			// the path is not marked updated.
			if (context == null) {
				return;
			}
			ApiCache.markUpdated(checkSignPath);
			if (StringUtil.isNotEmpty(response)) {
				try {
					JSONObject json = new JSONObject(response);
					String code = json.getString("code");
					if ("0".equals(code)) {
						String downloadPath = json.getString("downloadpath");
						ToastUtil.showLongToast(context.getApplicationContext(),
								"请使用官方客户端！");
						if (StringUtil.isNotEmpty(downloadPath)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(downloadPath));
							// The context need not be an activity, so the new-task flag lets
							// startActivity launch the viewer from any context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							SignHelper.exitApp(context);
						} else {
							com.obdera.frame.log.LogUtils
									.error("ASign", "apk下载路径错误");
						}
					} else if ("1".equals(code)) {
						com.obdera.frame.log.LogUtils.info("ASign",
								"验签通过");
					}
				} catch (Exception e) {
					e.printStackTrace();
					com.obdera.frame.log.LogUtils.info("ASign", e.toString());
				}
			}
			release();
		}

	}

	class SignErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			com.obdera.frame.log.LogUtils.error("ASign", error.toString());
			release();
		}

	}
}
