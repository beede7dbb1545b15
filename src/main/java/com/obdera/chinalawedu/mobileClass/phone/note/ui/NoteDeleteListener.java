/*
 * Handles the server's reply to a note-delete request. The body is parsed as JSON, and its code
 * field decides between refreshing the list and reporting failure. Every branch closes the
 * progress dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.widget.ToastUtil;

class NoteDeleteListener implements Response.Listener<String> {

    final NoteListActivity activity;

    NoteDeleteListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("code");
            // Only a code of "1" counts as success. A missing code makes optString return "",
            // which takes the failure branch. On success, saveDeletedNotes runs before
            // startNoteLoader, so the reload comes after it.
            if ("1".equals(result)) {
                activity.saveDeletedNotes();
                activity.startNoteLoader();
                activity.dismissProgress();
                ToastUtil.show(activity.context, "删除成功");
            } else {
                activity.dismissProgress();
                ToastUtil.show(activity.context, "删除失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.info("SubjectNoteActivity", "delete note occur exception");
            activity.dismissProgress();
            ToastUtil.show(activity.context, "删除失败");
        }
    }

}
