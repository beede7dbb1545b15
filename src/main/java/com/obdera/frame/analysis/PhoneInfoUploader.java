/*
 * Uploads device details and a batch of app-run records as one JSON string to the analytics
 * endpoint. upload builds the JSON with buildContent from contents[0], signs the request with the
 * time and a fixed suffix, and queues it under "APhoneInfo". Both listeners and the exception path
 * call release, which cancels that tag and drops the context, so later calls on the instance
 * return early.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.request.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneInfoUploader {

	private final String uploadPath = "/batchUploadBaseInfo.shtm";

	private Context context;

	public PhoneInfoUploader(Context context) {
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
			PostStringRequest request = new PostStringRequest("http://analytics.example/analysisApi/batchUploadBaseInfo.shtm",
					new PhoneInfoSuccessListener(this),
					new PhoneInfoErrorListener(this));
			// Only contents[0] is read; an empty array throws here and is caught below, which
			// releases the uploader.
			String content = buildContent(contents[0]);
			Map<String, String> param = request.getParams();
			String currentTime = DateUtil.formatDate(new Date());
			String appKey = DeviceInfoUtil.getAppKey(context);
			param.put("time", currentTime);
			param.put(
					"pkey",
					Md5Util.md5Hex(currentTime + "YOUR_PKEY_SALT"));
			param.put("appkey", appKey);
			param.put("content", content);
			LogUtils.info("APhoneInfo", content);
			BaseApplication.getInstance().addToRequestQueue(request,
					"APhoneInfo");
		} catch (Exception e) {
			e.printStackTrace();
			com.obdera.frame.log.LogUtils.error("APhoneInfo", "提交手机信息失败"
					+ e.toString());
			release();
		}
	}

	/**
	 * 构造上传内容
	 */
	private String buildContent(String contents) {
		String deviceid = DeviceInfoUtil.getDeviceId(context);
		String sysVersion = DeviceInfoUtil.getSystemVersion(context);
		String brand = DeviceInfoUtil.getBrand(context);
		String resolution = DeviceInfoUtil.getResolution(context);
		String operator = DeviceInfoUtil.getOperator(context);
		String appVersion = DeviceInfoUtil.getAppVersion(context);
		// The result has the shape {"phone":{deviceid, platform, version, brand, resolution},
		// "apprun":[{network, runtime, operatorer, appversion}, ...]}; platform is added only when
		// the app config has properties loaded.
		JSONObject content = new JSONObject();
		try {
			JSONObject phone = new JSONObject();
			phone.put("deviceid", deviceid);
			if(AppConfig.getInstance().getProperties() != null){
				phone.put("platform", "1");
			}
			phone.put("version", sysVersion);
			phone.put("brand", brand);
			phone.put("resolution", resolution);
			content.put("phone", phone);

			JSONArray appruns = new JSONArray();
			// contents is a comma-separated list of network#runtime pairs: "wifi#120,4g#30" yields
			// two apprun entries, while an item without "#" such as "x" is skipped. Parts after a
			// second "#" are ignored.
			String[] conArray = contents.split(",");
			for (String con : conArray) {
				String[] parts = con.split("#");
				if (parts.length > 1) {
					JSONObject appsrun = new JSONObject();
					String network = parts[0];
					String runTime = parts[1];
					appsrun.put("network", network);
					appsrun.put("runtime", runTime);
					// Operator and app version are read once above and repeated in every entry.
					appsrun.put("operatorer", operator);
					appsrun.put("appversion", appVersion);
					appruns.put(appsrun);
				}
			}
			content.put("apprun", appruns);
			return content.toString();
		} catch (Exception e) {
			e.printStackTrace();
			com.obdera.frame.log.LogUtils.error("APhoneInfo", e.toString());
		}
		// Reached only when JSON building throws; the request then goes out with an empty content
		// value.
		return "";

	}

	public void release() {
		BaseApplication.getInstance().cancelAll("APhoneInfo");
		context = null;
	}
}
