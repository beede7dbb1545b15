/*
 * Loads notes from noteDbManager on its own thread, then sends message 2156 to the activity's
 * handler, which binds the result. When tabIndex is 1 it loads every note of the current uid; when
 * it is 2 it loads only those for pageKey. For any other tab, or a null pageKey, noteItems keeps
 * its previous value but the message is still sent.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class NoteListLoaderThread extends Thread {


    final NoteListActivity activity;

    NoteListLoaderThread(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabIndex == 1) {
            activity.noteItems = activity.noteDbManager.getNotes(PageExtra.getUid());
        } else if (activity.tabIndex == 2) {
            if (activity.pageKey != null) {
                activity.noteItems = activity.noteDbManager.getNotesBySubject(PageExtra.getUid(), activity.pageKey);
            }
        }
        Message msg = new Message();
        // 通知本地笔记加载完成
        msg.what = 2156;
        activity.handler.sendMessage(msg);
    }
}
