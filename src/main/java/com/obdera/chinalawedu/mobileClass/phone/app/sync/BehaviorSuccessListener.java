/*
 * Handles the behavior upload reply. When the code is "1" it deletes the current user's local
 * behavior data, and it then broadcasts BEHAVIOR_DONE_ACTION for SyncDoneReceiver.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BehaviorSuccessListener implements Response.Listener<String> {
	final BehaviorUploader uploader;

	BehaviorSuccessListener(BehaviorUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String arg0) {
		// A null response does nothing, so no broadcast is sent.
		if (arg0 != null) {
			try {
				JSONObject obj = new JSONObject(arg0);
				// getString throws JSONException when code is missing; that exception is caught
				// below, so no broadcast is sent in that case.
				String reponseCode = obj.getString("code");
				if (reponseCode != null) {
					if ("1".equals(reponseCode)) {
						uploader.dao.deleteByUser(PageExtra.getUid());
						LogUtils.info("UploadStudyBehaviorRequest", reponseCode
								+ "--删除用户的学习记录" + PageExtra.getUid());
					}
					// The broadcast goes out for any code value, success or not, so the service
					// can count the behavior side as finished.
					Intent intent = new Intent();
					intent.setAction(SyncService.BEHAVIOR_DONE_ACTION);
					uploader.context.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
