/*
 * Parses the begin-time fetch response and, when the code is "1", saves each history entry to the
 * local store through the uploader's dao.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyHistoryRecord;
import com.obdera.frame.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取听课进度更新回调接口
 */
class HistoryFetchListener implements Response.Listener<String> {
	final HistoryUploader uploader;

	HistoryFetchListener(HistoryUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String arg0) {
		try {
			JSONObject obj = new JSONObject(arg0);
			String reponseCode = obj.getString("code");
			if ("1".equals(reponseCode)) {
				JSONArray historyArray = obj.getJSONArray("history");
				int count = historyArray.length();
				String uid, cwareId, videoId, nextStartTime, updateTime;

				for (int i = 0; i < count; i++) {

					JSONObject historyObj = historyArray.getJSONObject(i);
					StudyHistoryRecord sc = new StudyHistoryRecord();

					// optString returns an empty string for a missing key, so an absent field is
					// saved as "" rather than skipped.
					uid = historyObj.optString("uid");

					cwareId = historyObj.optString("cwareid");

					videoId = historyObj.optString("videoid");

					nextStartTime = historyObj.optString("nextBeginTime");

					updateTime = historyObj.optString("updateTime");
					// The JSON fields go into the record's generic slots: uid to id, cwareid to
					// name, videoid to content, nextBeginTime to type and updateTime to value.
					// Code that reads StudyHistoryRecord must use the same mapping.
					sc.setId(uid);
					sc.setName(cwareId);
					sc.setContent(videoId);
					sc.setType(nextStartTime);
					sc.setValue(updateTime);
					uploader.dao.save(sc);
				}
				LogUtils.info("UploadStudyHistory", "同步完成听课记录");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
