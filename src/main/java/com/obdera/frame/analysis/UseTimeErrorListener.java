package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtils;

class UseTimeErrorListener implements s.b {

	final UseTimeUploader uploader;

	UseTimeErrorListener(UseTimeUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(x error) {
		LogUtils.error("AUseTime", "提交使用时长失败："
				+ error.toString());
		uploader.release();
	}

}
