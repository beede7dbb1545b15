package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;

class MemberLevelSuccessListener implements s.c<String> {

	final MemberLevelUploader uploader;

	MemberLevelSuccessListener(MemberLevelUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(String response) {
		LogUtils.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + response);
		SessionManager.getInstance().setMemberLevelUploadNeeded(false);
		uploader.release();
	}

}
