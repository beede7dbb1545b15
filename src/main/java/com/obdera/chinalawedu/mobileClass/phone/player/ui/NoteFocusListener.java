/*
 * Reports onNoteShown when the note view gains focus and a listener is set; losing focus is
 * ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class NoteFocusListener implements View.OnFocusChangeListener {
    final NoteContainer container;

    NoteFocusListener(final NoteContainer container) {
        this.container = container;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && container.noteListener != null) {
            container.noteListener.onNoteShown();
        }
    }
}
