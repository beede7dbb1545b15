/*
 * Handles the history upload reply. When the code is "1" it marks all local records as synced; for
 * any code it then fetches fresh begin times and broadcasts HISTORY_DONE_ACTION.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传听课记录请求回调接口
 */
class HistorySuccessListener implements Response.Listener<String> {
	final HistoryUploader uploader;

	HistorySuccessListener(HistoryUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String arg0) {
		// An empty or null body skips everything, including the fetch and the broadcast.
		if (StringUtil.isNotEmpty(arg0)) {
			try {
				JSONObject obj = new JSONObject(arg0);
				String reponseCode = obj.getString("code");
				if ("1".equals(reponseCode)) {
					uploader.dao.markAllSynced();
				}
				uploader.fetchNextBeginTime();

				Intent intent = new Intent();
				intent.setAction(SyncService.HISTORY_DONE_ACTION);
				uploader.context.sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
