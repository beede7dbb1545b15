/*
 * Success handler for saving a note: it hides the loading view, returns to view mode, reports
 * onNoteHidden if a listener is set, tells the note lists through content://observer/change and
 * shows a toast. The returned Note is ignored and localNote is not updated here.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteDetailActivity;
import com.obdera.lib.widget.ToastUtil;

class NoteSaveListener implements Response.Listener<Note> {
    final NoteContainer container;

    NoteSaveListener(final NoteContainer container) {
        this.container = container;
    }

    public void onResponse(Note s) {
        container.hideLoading();
        container.showViewMode();
        if (container.noteListener != null) {
            container.noteListener.onNoteHidden();
        }
        // 通知笔记列表笔记已更新
        container.context.getContentResolver().notifyChange(NoteDetailActivity.noteChangeUri, null);
        ToastUtil.showToast(container.context, R.string.save_success);
    }
}
