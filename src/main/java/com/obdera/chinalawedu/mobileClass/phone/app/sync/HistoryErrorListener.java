/*
 * When a history upload fails, this logs the error and still asks the server for the latest begin
 * times, so local progress is refreshed even after a failed upload. No done broadcast is sent.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class HistoryErrorListener implements Response.ErrorListener {
	final HistoryUploader uploader;

	HistoryErrorListener(HistoryUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		LogUtils.error("UploadStudyHistory", "上传听课记录失败" + arg0.toString());
		uploader.fetchNextBeginTime();
	}
}
