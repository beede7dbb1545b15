/*
 * After a successful save, copies the editor's text into noteText, the read-only view and the
 * current note, swaps the editor for the read-only view and reports success. The Note passed in is
 * not used.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

class NoteSaveListener implements Response.Listener<Note> {

    final NoteDetailActivity activity;

    NoteSaveListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Note note) {
        activity.noteContentEdit.setVisibility(View.GONE);
        activity.noteContentText.setVisibility(View.VISIBLE);
        // The editor is already hidden but its text can still be read, so noteText takes the
        // edited content.
        activity.noteText = activity.noteContentEdit.getText().toString();
        activity.noteContentText.setText(activity.noteText);
        activity.note.setContent(activity.noteText);
        // registerMediaReceiver runs only after the current note has been updated.
        activity.registerMediaReceiver();
        activity.dismissProgress();
        activity.showToast("笔记保存成功");
    }

}
