/*
 * Success handler for loading a note: it always hides the loading view. A non-null note is stored
 * as localNote and its content is shown; a null reply leaves localNote untouched and opens edit
 * mode.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

class NoteLoadListener implements Response.Listener<Note> {
    final NoteContainer container;

    NoteLoadListener(final NoteContainer container) {
        this.container = container;
    }

    public void onResponse(Note response) {
        container.hideLoading();
        if (response != null) {
            container.localNote = response;
            container.contentText.setText(container.localNote.getContent());
        } else {
            container.showEditMode();
        }
    }
}
