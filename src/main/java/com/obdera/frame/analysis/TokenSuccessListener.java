package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.log.LogUtils;

class TokenSuccessListener implements s.c<String> {

	final TokenUploader uploader;

	TokenSuccessListener(TokenUploader tokenUploader) {
		this.uploader = tokenUploader;
	}

	@Override
	public void a(String response) {
		LogUtils.info("AToken", "提交token成功：" + response);
		uploader.release();
	}

}
