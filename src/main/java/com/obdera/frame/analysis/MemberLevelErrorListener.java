/*
 * Volley error callback for MemberLevelUploader: logs the failure with the error text and releases
 * the uploader, leaving the session's upload-needed flag set.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class MemberLevelErrorListener implements Response.ErrorListener {

	final MemberLevelUploader uploader;

	MemberLevelErrorListener(MemberLevelUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("AUpdateAppMemberLevel", "提交联盟ID失败："
				+ error.toString());
		uploader.release();
	}

}
