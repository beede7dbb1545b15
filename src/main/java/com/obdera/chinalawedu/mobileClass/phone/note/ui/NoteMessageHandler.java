/*
 * Turns the result codes posted by a background note loader into changes on the activity. Notes
 * found are bound to a new adapter, no notes closes the screen, and a failure only shows a toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.note.adapter.NoteAdapter;
import com.obdera.lib.widget.ToastUtil;

/**
 * SubjectNoteActivity中处理笔记加载结果的handler
 *
 */
class NoteMessageHandler extends Handler {
	final SubjectNoteActivity activity;

	NoteMessageHandler(SubjectNoteActivity mActivity) {
		activity = mActivity;
	}

	/**
	 * 处理笔记加载结果消息
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 339:
				// Builds a fresh adapter over activity.notes, which NoteLoadRunnable fills before
				// posting 339, so the list shows the latest query.
				activity.noteAdapter = new NoteAdapter(activity.context, activity.notes);
				activity.noteListView.setAdapter(activity.noteAdapter);
				activity.initReceivers();
				activity.dismissProgress();
				break;
			case -338:
				activity.hideManageButton();
				ToastUtil.showToast(activity.context, "没有笔记");
				activity.finish();
				activity.dismissProgress();
				break;
			case -337:
				ToastUtil.showToast(activity.context, "笔记获取失败");
				activity.dismissProgress();
				break;
		}
	}

}
