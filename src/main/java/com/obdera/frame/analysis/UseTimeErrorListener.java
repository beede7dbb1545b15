/*
 * Volley error callback for UseTimeUploader: logs the failure and releases the uploader, leaving
 * the stored use time in the session unchanged.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class UseTimeErrorListener implements Response.ErrorListener {

	final UseTimeUploader uploader;

	UseTimeErrorListener(UseTimeUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("AUseTime", "提交使用时长失败："
				+ error.toString());
		uploader.release();
	}

}
