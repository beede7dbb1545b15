package com.obdera.chinalawedu.mobileClass.phone.note.request;

import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDbWriter;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;

/**
 * Writes the note held by a NoteUpdateRequest to the shared SQLite database from whichever thread
 * runs it.
 */
class SaveNoteTask implements Runnable {

	/**
	 * The note is read at run time, not at construction.
	 */
	final NoteUpdateRequest mRequest;

	SaveNoteTask(NoteUpdateRequest request) {
		this.mRequest = request;
	}

	/**
	 * 将笔记保存到本地数据库
	 */
	@Override
	public void run() {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		CourseDbWriter.saveNote(db, mRequest.note);
	}
}
