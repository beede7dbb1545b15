/*
 * Handles the server's JSON reply to a note deletion, using its code field to decide whether the
 * delete succeeded.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.widget.ToastUtil;

class DeleteNoteListener implements Response.Listener<String> {
	final SubjectNoteActivity activity;

	DeleteNoteListener(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject status = new JSONObject(response);
			String result = status.optString("code");
			// Only code "1" counts as success. The selected rows are removed from the local
			// database before loadLocalNotes runs, so the reloaded list no longer holds them.
			if ("1".equals(result)) {
				activity.removeSelectedFromDb();
				activity.loadLocalNotes();
				ToastUtil.showToast(activity.context, "删除成功");
				activity.dismissProgress();
			} else {
				activity.dismissProgress();
				ToastUtil.showToast(activity.context, "删除失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logError("SubjectNoteActivity", "delete note occur exception");
			activity.dismissProgress();
			ToastUtil.showToast(activity.context, "删除失败");
		}
	}
}
