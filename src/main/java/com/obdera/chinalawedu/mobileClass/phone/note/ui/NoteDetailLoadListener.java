/*
 * Shows the note returned by the detail request. A null note leads to gotoLogin. Otherwise the
 * note becomes the activity's current note, its content and video name fill the text views, the
 * content is kept in noteText, and the content layout is made visible.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

class NoteDetailLoadListener implements Response.Listener<Note> {

    final NoteDetailActivity activity;

    NoteDetailLoadListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Note note) {
        if (note == null) {
            activity.gotoLogin();
        } else {
            activity.note = note;
            activity.noteContentText.setText(note.getContent());
            activity.pointNameText.setText(note.getVideoName());
            activity.noteText = note.getContent();
            activity.noteContentLayout.setVisibility(View.VISIBLE);
            // Only the non-null branch dismisses the progress dialog.
            activity.dismissProgress();
        }
    }

}
