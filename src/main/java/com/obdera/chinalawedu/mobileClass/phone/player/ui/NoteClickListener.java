/*
 * Toggles the note container on click. When saveMode is true and a network is available, it
 * switches to edit mode, shows the keyboard and reports onNoteShown; without a network it only
 * shows a toast. Otherwise it hides the keyboard and saves the note.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class NoteClickListener implements View.OnClickListener {
    final NoteContainer container;

    NoteClickListener(final NoteContainer container) {
        this.container = container;
    }

    public void onClick(View v) {
        if (container.saveMode) {
            if (NetworkUtil.isNetworkAvailable(container.context)) {
                container.showEditMode();
                container.showKeyboard();
                if (container.noteListener != null) {
                    container.noteListener.onNoteShown();
                }
            } else {
                ToastUtil.showToast(container.context, R.string.check_your_net_connect);
            }
        } else {
            container.hideKeyboard();
            container.saveNote();
        }
    }
}
