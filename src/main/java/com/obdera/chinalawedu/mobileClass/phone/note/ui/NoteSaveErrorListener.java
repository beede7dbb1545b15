/*
 * After a failed save, leaves edit mode by hiding the editor and showing the read-only text
 * restored to the last saved noteText, so the unsaved edit disappears from view. It then closes
 * the progress dialog and reports the failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteSaveErrorListener implements Response.ErrorListener {

    final NoteDetailActivity activity;

    NoteSaveErrorListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        activity.noteContentEdit.setVisibility(View.GONE);
        activity.noteContentText.setVisibility(View.VISIBLE);
        activity.noteContentText.setText(activity.noteText);
        activity.dismissProgress();
        activity.showToast("笔记保存失败");
    }

}
