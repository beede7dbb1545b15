/*
 * Starts loading a point test's questions. load checks the API cache entry keyed by the
 * point-question interface path plus pointTestId, and either reads the local store or downloads.
 * fetchPointsFromServer queues a signed Volley request. Its listeners save the body and reload
 * locally, or reload at once on error. Each path ends in PointLoadThread posting to handler, which
 * reads the package-private fields directly.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PointQuestionLoader {

	String userId;
	String pointTestId;
	Context context;
	PracticeResultHandler handler;
	/**
	 * Setting name that PointLoadThread stamps with the current time after a downloaded list
	 * loads.
	 */
	String updateTimeKey = "practice_update_time";

	public PointQuestionLoader(String userId, String pointTestId,
			Context context, PracticeResultHandler handler) {
		this.userId = userId;
		this.pointTestId = pointTestId;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The pkey here is pointTestId + second-precision timestamp + settings private key with no
	 * user id, though uid is still sent as a field.
	 */
	final void fetchPointsFromServer() {

		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = dateFormat.format(new Date());

		AppSettings appSetting = AppSettings.getInstance();
		String key = appSetting.getPrivateKey();
		params.put("pkey", Md5Util.md5Hex(pointTestId + timestamp + key));
		params.put("time", timestamp);
		params.put("uid", userId);
		params.put("pointTestID", pointTestId);
		String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_POINTQUESTION_INTERFACE"), params);
		StringRequest request = new StringRequest(url, new PointResponseListener(this),
				new PointErrorListener(this));
		BaseApplication.getRequestQueue().add(request);

	}

	/**
	 * packAfterLoad becomes the thread's refresh flag: true allows one download if the local list
	 * is empty.
	 */
	final void loadLocal(boolean packAfterLoad) {
		PointLoadThread pathLoader = new PointLoadThread(this, packAfterLoad);
		pathLoader.start();
	}

	public void load() {
		// This key must match the one PointLoadThread marks, or load never treats the stored list
		// as fresh.
		if (!ApiCache.needsRefresh(
				1,
				AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_POINTQUESTION_INTERFACE")
						+ pointTestId)) {
			loadLocal(true);
		} else {
			fetchPointsFromServer();
		}
	}
}
