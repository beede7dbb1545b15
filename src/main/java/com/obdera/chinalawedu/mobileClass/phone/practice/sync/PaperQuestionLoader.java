/*
 * Starts loading a paper's questions. load checks the API cache entry keyed by the question-list
 * interface path plus paperId, and either reads the local store or downloads. fetchPaperFromServer
 * queues a signed Volley request. Its listeners either save the body and reload locally, or reload
 * locally straight away on error. Every path ends with PaperLoadThread posting to handler, and the
 * package-private fields are read directly by those helper classes.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PaperQuestionLoader {

	Context context;
	PracticeResultHandler handler;
	String paperId;
	String userId;
	private long refreshIntervalMs = 43200000L;

	public PaperQuestionLoader(Context context, PracticeResultHandler handler,
			String paperId, String userId) {
		this.context = context;
		this.handler = handler;
		this.paperId = paperId;
		this.userId = userId;
	}

	/**
	 * The pkey here uses a date-only timestamp and the PERSONAL_KEY4 property, unlike the answer
	 * upload, which uses seconds and the settings private key; e.g. paper "12" hashes "12" + day
	 * string + that key.
	 */
	final void fetchPaperFromServer() {

		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String timestamp = dateFormat.format(new Date());
		params.put("pkey", Md5Util.md5Hex(paperId + timestamp+ AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4")));
		params.put("time", timestamp);
		params.put("paperViewID", paperId);
		params.put("platformSource", "1");
		String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"), params);
		StringRequest request = new StringRequest(url,new PaperResponseListener(this),new PaperErrorListener(this));
		BaseApplication.getRequestQueue().add(request);
	}

	/**
	 * packAfterLoad becomes the thread's refresh flag: true allows one download if the store turns
	 * out empty.
	 */
	final void loadLocal(final boolean packAfterLoad) {
		PaperLoadThread Paperload = new PaperLoadThread(this, packAfterLoad);
		Paperload.start();
	}

	public void load() {
		// This key must match the one PaperSaveThread marks after a successful save, or load never
		// sees the stored data as fresh.
		if (!ApiCache.needsRefresh(
				1,
				AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
						+ paperId)) {
			loadLocal(true);
		} else {
			fetchPaperFromServer();
		}
	}
}
