/*
 * Posts a token for this device, with an optional user id, to the analytics endpoint as a request
 * tagged "AToken". The token is the app key and the device token joined by an underscore. The
 * listeners and the exception path each call release, after which further upload calls return
 * early because the context is null.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.request.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.Date;
import java.util.Map;

/**
 * 提交token
 */
public class TokenUploader {

	private final String uploadTokenPath = "/uploadToken.shtm";

	private Context context;

	public TokenUploader(Context context) {
		this.context = context;
	}

	public void upload(String... content) {
		try {
			if (content == null || context == null) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			PostStringRequest request = new PostStringRequest("http://analytics.example/analysisApi/uploadToken.shtm",
					new TokenSuccessListener(this), new TokenErrorListener(this));
			Map<String, String> param = request.getParams();
			String currentTime = DateUtil.formatDateTime(new Date());
			String appKey = DeviceInfoUtil.getAppKey(context);
			String deviceId = DeviceInfoUtil.getDeviceToken(context);

			param.put("time", currentTime);
			param.put(
					"pkey",
					Md5Util.md5Hex(currentTime + "YOUR_PKEY_SALT"));
			param.put("platform", "1");
			param.put("appkey", appKey);
			// An empty varargs call still uploads, only without userid; content[0] is the user id.
			if (content.length > 0) {
				param.put("userid", content[0]);
			}
			// For app key "k1" and device token "t9" the token sent is "k1_t9".
			param.put("token", appKey + "_" + deviceId);
			BaseApplication.getInstance().addToRequestQueue(request,
					"AToken");

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("AToken", "提交Token失败" + e.toString());
			release();
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelAll("AToken");
		context = null;
	}
}
