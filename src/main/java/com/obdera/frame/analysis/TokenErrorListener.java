/*
 * Volley error callback for TokenUploader: logs the failure with the error text, then releases the
 * uploader, cancelling its tagged requests and clearing its context.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class TokenErrorListener implements Response.ErrorListener {

	final TokenUploader uploader;

	TokenErrorListener(TokenUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("AToken", "提交token失败：" + error.toString());
		uploader.release();
	}
	
}
