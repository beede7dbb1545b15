/*
 * Reports a failed delete request with a toast and hides the progress indicator. Local rows stay,
 * since only DeleteNoteListener's success path removes them.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class DeleteNoteErrorListener implements Response.ErrorListener {
	final SubjectNoteActivity activity;

	DeleteNoteErrorListener(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		ToastUtil.showToast(activity.context, "删除失败");
		activity.dismissProgress();
	}
}
