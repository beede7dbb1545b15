package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;

class UseTimeSuccessListener implements s.c<String> {

	final UseTimeUploader uploader;

	UseTimeSuccessListener(UseTimeUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(String response) {
		LogUtils.info("AUseTime", "提交使用时长成功："
				+ response);
		SessionManager.getInstance().setUseTime(0L);
		uploader.release();
	}

}
