package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtils;

class PhoneInfoErrorListener implements s.b {

	final PhoneInfoUploader uploader;

	PhoneInfoErrorListener(PhoneInfoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(x error) {
		LogUtils.error("APhoneInfo", "提交手机信息失败："
				+ error.toString());
		uploader.release();
	}

}
