/*
 * Handles a failed note-delete request by showing a retry toast and closing the activity's
 * progress dialog, leaving the displayed notes unchanged.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class NoteDeleteErrorListener implements Response.ErrorListener {

    final NoteListActivity activity;

    NoteDeleteErrorListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        ToastUtil.show(activity.context, "删除失败，请重试!");
        activity.dismissProgress();
    }

}
