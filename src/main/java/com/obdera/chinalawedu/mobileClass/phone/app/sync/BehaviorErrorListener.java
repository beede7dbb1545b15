/*
 * Volley error callback for the behavior upload. It only logs the error: it sends no done
 * broadcast and leaves the local records in place.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class BehaviorErrorListener implements Response.ErrorListener {
	final BehaviorUploader uploader;

	BehaviorErrorListener(BehaviorUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		LogUtils.error("UploadStudyBehaviorRequest", "提交用户学习记录错误"
				+ arg0.toString());
	}
}
