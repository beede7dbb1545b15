/*
 * Asks a remote endpoint whether a newer build exists and, if so, opens the DownLoadDailog
 * activity with the download URL and release notes. checkUpdate builds a form POST carrying the
 * time, app key, installed versionCode, platform and an MD5 signature, then queues it on the
 * application's Volley queue. The reply arrives on CheckListener or on CheckErrorListener. A
 * failure to build the request, a failed request and an unparseable reply all end in the same
 * "check failed" message. The silent flag suppresses every toast, including "already latest".
 */
package com.obdera.frame.update;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.jpush.update.DownLoadDailog;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.request.PostStringRequest;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 应用升级检查：向服务器查询最新版本，有新版本时打开升级提醒（DownLoadDailog），由它下载安装
 * <p>
 * 请求：time, appkey, version(versionCode), platform=1, pkey=md5(appkey+version+time+salt)<br>
 * 返回：{code:"1", versionCode, downloadurl, content}，code为1表示有升级信息
 */
public class UpdateChecker {

	private static final String CHECK_URL = "http://analytics.example/analysisApi/checkUpdate.shtm";

	private final Context context;

	/** 静默检查：没有新版本或检查失败时不提示 */
	private final boolean silent;

	public UpdateChecker(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	/**
	 * 接口缓存是否需要更新（同ApiCache.needsRefresh）
	 * 
	 * @param cacheVersion 控制天数
	 * @param api 接口标识
	 */
	public static boolean needUpdate(int cacheVersion, String api) {
		return ApiCache.needsRefresh(cacheVersion, api);
	}

	/**
	 * 检查升级
	 */
	public void checkUpdate() {
		try {
			PostStringRequest request = new PostStringRequest(CHECK_URL,
					new CheckListener(), new CheckErrorListener());
			Map<String, String> param = request.getParams();
			String time = DateUtil.formatDateTime(new Date());
			String appKey = DeviceInfoUtil.getAppKey(context);
			String version = String.valueOf(getVersionCode());
			param.put("time", time);
			param.put("appkey", appKey);
			param.put("version", version);
			param.put("platform", "1");
			// The signature hashes appkey, version and time in that order followed by a fixed
			// suffix. Changing any of these values or their order breaks the match on the server
			// side.
			param.put("pkey", Md5Util.md5Hex(appKey + version + time + "YOUR_PKEY_SALT"));
			// The tag "AUpdate" identifies this request in the shared request queue.
			BaseApplication.getInstance().addToRequestQueue(request, "AUpdate");
		} catch (Exception e) {
			LogUtils.error("AUpdate", "检查升级失败：" + e.toString());
			showMessage("检查更新失败");
		}
	}

	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 makes any positive remote versionCode count as newer.
			return 0;
		}
	}

	private void showMessage(String msg) {
		if (!silent) {
			ToastUtil.show(context, msg);
		}
	}

	/** 升级信息 */
	private class CheckListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				String url = json.optString("downloadurl");
				// All three conditions must hold: code "1", a remote versionCode strictly greater
				// than the installed one, and a non-empty URL. optInt yields 0 for a missing
				// versionCode, so that case shows "already latest". For example, installed 12 and
				// remote 13 opens the dialog, while remote 12 does not.
				if ("1".equals(json.optString("code"))
						&& json.optInt("versionCode") > getVersionCode()
						&& url.length() > 0) {
					Intent intent = new Intent(context, DownLoadDailog.class);
					intent.putExtra("NOTIFICATION_URI", url);
					intent.putExtra("NOTIFICATION_MESSAGE", json.optString("content"));
					// Lets startActivity work when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					showMessage("已是最新版本");
				}
			} catch (Exception e) {
				LogUtils.error("AUpdate", "升级信息解析失败：" + e.toString());
				showMessage("检查更新失败");
			}
		}
	}

	/** 检查失败 */
	private class CheckErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtils.error("AUpdate", "检查升级失败：" + error.toString());
			showMessage("检查更新失败");
		}
	}
}
