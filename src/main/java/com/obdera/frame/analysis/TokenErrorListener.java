package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtils;

class TokenErrorListener implements s.b {

	final TokenUploader uploader;

	TokenErrorListener(TokenUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(x error) {
		LogUtils.error("AToken", "提交token失败：" + error.toString());
		uploader.release();
	}
	
}
