/*
 * Reports a failed note download with a toast and dismisses the progress indicator. Unlike the
 * empty-result path, it does not finish the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class NotesErrorListener implements Response.ErrorListener {
	final SubjectNoteActivity activity;

	NotesErrorListener(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		ToastUtil.showToast(activity.context, "笔记获取失败");
		activity.dismissProgress();
	}
}
