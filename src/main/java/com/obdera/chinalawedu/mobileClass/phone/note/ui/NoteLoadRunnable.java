/*
 * Queries the current user's notes for the activity's subject on a background thread and posts the
 * outcome to activity.handler: 339 if notes were found, -338 if none, -337 on error.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class NoteLoadRunnable implements Runnable {
	final SubjectNoteActivity activity;

	NoteLoadRunnable(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.notes = activity.noteDao.getNotesBySubject(PageExtra.getUid(), activity.subjectId);
		// The query itself is outside the try, but a null result fails at size() inside it and is
		// reported as -337.
		try {
			if (activity.notes.size() > 0) {
				activity.handler.sendEmptyMessage(339);
			} else {
				activity.handler.sendEmptyMessage(-338);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(-337);
		}
	}
}
