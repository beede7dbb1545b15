/*
 * Reloads the note list whenever the observed content changes, by calling startNoteLoader.
 * Callbacks arrive through the Handler given to the constructor.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.database.ContentObserver;
import android.os.Handler;

class NoteChangeObserver extends ContentObserver {
    final NoteListActivity activity;

    NoteChangeObserver(NoteListActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.startNoteLoader();
    }
}
