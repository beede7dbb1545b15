package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.log.LogUtils;

class PhoneInfoSuccessListener implements s.c<String> {

	final PhoneInfoUploader uploader;

	PhoneInfoSuccessListener(PhoneInfoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(String response) {
		LogUtils.info("APhoneInfo", "提交手机信息成功："
				+ response);
		ApiCache.markUpdated("/batchUploadBaseInfo.shtm");
		uploader.release();
	}

}
