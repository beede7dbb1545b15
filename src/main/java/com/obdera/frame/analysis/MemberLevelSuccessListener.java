/*
 * Volley success callback for MemberLevelUploader: logs the response, clears the session flag so
 * later upload calls return at once, and releases the uploader.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;

class MemberLevelSuccessListener implements Response.Listener<String> {

	final MemberLevelUploader uploader;

	MemberLevelSuccessListener(MemberLevelUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + response);
		SessionManager.getInstance().setMemberLevelUploadNeeded(false);
		uploader.release();
	}

}
