/*
 * Error callback for the begin-time fetch. It logs at info level and does nothing else, so nothing
 * is saved and no broadcast follows.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class HistoryFetchErrorListener implements Response.ErrorListener {
	final HistoryUploader uploader;

	HistoryFetchErrorListener(HistoryUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		LogUtils.info("UploadStudyHistory", "获取听课记录失败" + arg0.toString());
	}
}
