/*
 * Volley success callback for TokenUploader: logs the server response and releases the uploader;
 * the response is not otherwise checked.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;

class TokenSuccessListener implements Response.Listener<String> {

	final TokenUploader uploader;

	TokenSuccessListener(TokenUploader tokenUploader) {
		this.uploader = tokenUploader;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.info("AToken", "提交token成功：" + response);
		uploader.release();
	}

}
