/*
 * Main-thread handler for the note list screen. Every message first resets editMode to 2 and the
 * select-all label. It then branches on what: 2156 means the loader thread has finished and
 * noteItems is bound to a new NoteAdapter; 1 carries a course list in obj; -1 reports that
 * fetching the subject list failed.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.note.adapter.NoteAdapter;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class NoteListHandler extends Handler {
    final NoteListActivity activity;

    NoteListHandler(NoteListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.editMode = 2;//默认反选
        activity.checkDescText.setText("全选");
        switch (msg.what) {
            case 2156:// 本地笔记加载完成
                activity.noteAdapter = new NoteAdapter(activity.context, activity.noteItems);
                activity.noteListView.setAdapter(activity.noteAdapter);
                // An empty local result shows a toast and the empty state. Only a non-empty one
                // reveals the manage button.
                if(activity.noteItems.size() == 0){
                    ToastUtil.show(activity.context, "没有笔记");
                    activity.showEmptyState();
                }else{
                    activity.managerButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                activity.courseItems = (ArrayList) msg.obj;
                // A null or empty course list is treated as having no notes. Otherwise
                // showSortPopup presents the courses.
                if(activity.courseItems!=null && activity.courseItems.size() > 0){
                    activity.showSortPopup();
                }else{
                    ToastUtil.show(activity.context, "没有笔记");
                    activity.showEmptyState();
                }
                break;
            case -1:
                ToastUtil.show(activity.context, "科目列表获取失败");
                break;
        }
    }
}
