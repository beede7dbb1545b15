/*
 * Volley error callback for PhoneInfoUploader: logs the failure with the error text and releases
 * the uploader, without marking the upload path as updated.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class PhoneInfoErrorListener implements Response.ErrorListener {

	final PhoneInfoUploader uploader;

	PhoneInfoErrorListener(PhoneInfoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("APhoneInfo", "提交手机信息失败："
				+ error.toString());
		uploader.release();
	}

}
