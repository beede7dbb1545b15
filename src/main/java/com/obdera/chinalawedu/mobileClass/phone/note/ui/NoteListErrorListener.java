/*
 * When the note-list request fails, closes the progress dialog and falls back to the activity's
 * loadNotesLocal to fill the list.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteListErrorListener implements Response.ErrorListener {
    final NoteListActivity activity;

    NoteListErrorListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        activity.dismissProgress();
        activity.loadNotesLocal();
    }

}
