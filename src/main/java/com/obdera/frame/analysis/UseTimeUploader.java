/*
 * Posts the app's accumulated use time for this device to the analytics endpoint under the tag
 * "AUseTime". Each call signs the request with the current time and a fixed suffix. The listeners
 * and the exception path call release, which cancels the tag and clears the context, so later
 * calls on the same instance return early; a call made without network returns without releasing.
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
 * app使用时长
 */
public class UseTimeUploader {

	private final String uploadPath = "/uploadUseTime.shtm";

	private Context context;

	public UseTimeUploader(Context context) {
		this.context = context;
	}

	public void upload(String... contents) {
		if (context == null || contents == null) {
			return;
		}
		try {
			if (context == null) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			PostStringRequest request = new PostStringRequest("http://analytics.example/analysisApi/uploadUseTime.shtm",
					new UseTimeSuccessListener(this),
					new UseTimeErrorListener(this));
			Map<String, String> param = request.getParams();
			String currentTime = DateUtil.formatDateTime(new Date());
			param.put("time", currentTime);
			param.put(
					"pkey",
					Md5Util.md5Hex(currentTime + "YOUR_PKEY_SALT"));
			param.put("deviceid", DeviceInfoUtil.getDeviceId(context));
			param.put("appkey", DeviceInfoUtil.getAppKey(context));
			// contents[0] is the total time, sent unchanged as a string; an empty array throws
			// here and is caught below, which releases the uploader.
			param.put("totaltime", contents[0]);
			LogUtils.info("AUseTime", "使用时长："
					+ contents[0] + "秒");
			BaseApplication.getInstance().addToRequestQueue(request,
					"AUseTime");

		} catch (Exception e) {
			e.printStackTrace();
			com.obdera.frame.log.LogUtils
					.error("AUseTime", "提交使用时长失败" + e.toString());
			release();
		}

	}

	public void release() {
		BaseApplication.getInstance().cancelAll("AUseTime");
		context = null;
	}

}
