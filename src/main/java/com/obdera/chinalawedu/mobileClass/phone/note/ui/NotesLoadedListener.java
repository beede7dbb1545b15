/*
 * Receives the server's note list and picks the next step: a null or empty list closes the screen
 * with a toast, and any other list starts a reload.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import java.util.List;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.lib.widget.ToastUtil;

class NotesLoadedListener implements Response.Listener<List<Note>> {
	final SubjectNoteActivity activity;

	NotesLoadedListener(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Note> notes) {
		if (notes == null || notes.size() == 0) {
			activity.dismissProgress();
			ToastUtil.showToast(activity.context, "没有笔记");
			activity.hideManageButton();
			activity.finish();
		} else {
			// The delivered notes are not read further here; activity.loadRunnable re-reads them
			// on a new thread.
			new Thread(activity.loadRunnable).start();
		}
	}
}
