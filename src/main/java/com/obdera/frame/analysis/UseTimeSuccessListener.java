/*
 * Volley success callback for UseTimeUploader: logs the response, resets the session's stored use
 * time to zero once the server accepts it, and releases the uploader.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;

class UseTimeSuccessListener implements Response.Listener<String> {

	final UseTimeUploader uploader;

	UseTimeSuccessListener(UseTimeUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.info("AUseTime", "提交使用时长成功："
				+ response);
		SessionManager.getInstance().setUseTime(0L);
		uploader.release();
	}

}
