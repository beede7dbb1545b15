package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtils;

class MemberLevelErrorListener implements s.b {

	final MemberLevelUploader uploader;

	MemberLevelErrorListener(MemberLevelUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(x error) {
		LogUtils.error("AUpdateAppMemberLevel", "提交联盟ID失败："
				+ error.toString());
		uploader.release();
	}

}
