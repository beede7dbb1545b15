/*
 * Fallback for a failed note-detail request. The activity's initReceivers supplies a Note or null.
 * A non-null note fills the content and point-name views and becomes the current note and
 * noteText. Null sends the user to gotoLogin.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

class NoteDetailErrorListener implements Response.ErrorListener {

    final NoteDetailActivity activity;

    NoteDetailErrorListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        Note localNote = activity.initReceivers();
        // The progress dialog is closed before branching, so it is closed on both paths, including
        // gotoLogin.
        activity.dismissProgress();
        if (localNote != null) {
            activity.note = localNote;
            activity.noteContentText.setText(activity.note.getContent());
            activity.pointNameText.setText(activity.note.getVideoName());
            activity.noteText = activity.note.getContent();
            activity.noteContentLayout.setVisibility(View.VISIBLE);
        } else {
            activity.gotoLogin();
        }
    }

}
