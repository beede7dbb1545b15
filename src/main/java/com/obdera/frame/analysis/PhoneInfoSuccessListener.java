/*
 * Volley success callback for PhoneInfoUploader: logs the response, records the batch-upload path
 * as updated in ApiCache, and releases the uploader.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.log.LogUtils;

class PhoneInfoSuccessListener implements Response.Listener<String> {

	final PhoneInfoUploader uploader;

	PhoneInfoSuccessListener(PhoneInfoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.info("APhoneInfo", "提交手机信息成功："
				+ response);
		ApiCache.markUpdated("/batchUploadBaseInfo.shtm");
		uploader.release();
	}

}
