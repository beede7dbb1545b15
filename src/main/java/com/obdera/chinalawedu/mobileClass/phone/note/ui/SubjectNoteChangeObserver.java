/*
 * Reloads the activity's notes whenever the observed content changes. It starts
 * activity.loadRunnable on a new thread so the query does not run on the thread that delivers
 * onChange.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 笔记Activity中数据库内容的观察者
 *
 */
class SubjectNoteChangeObserver extends ContentObserver {
	final SubjectNoteActivity activity;

	SubjectNoteChangeObserver(SubjectNoteActivity mActivity, Handler handler) {
		super(handler);
		activity = mActivity;
	}

	/**
	 * 当所监听的Uri发生改变时，就会回调此方法
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		new Thread(activity.loadRunnable).start();
	}
}
