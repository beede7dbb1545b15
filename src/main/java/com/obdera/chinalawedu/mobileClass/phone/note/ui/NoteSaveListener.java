package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

class NoteSaveListener implements Response.Listener<Note> {

    final NoteDetailActivity activity;

    NoteSaveListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Note note) {
        activity.noteContentEdit.setVisibility(View.GONE);
        activity.noteContentText.setVisibility(View.VISIBLE);
        activity.pendingContent = activity.noteContentEdit.getText().toString();
        activity.noteContentText.setText(activity.pendingContent);
        activity.noteBean.setContent(activity.pendingContent);
        activity.registerMediaReceiver();
        activity.dismissProgress();
        activity.showToast("笔记保存成功");
    }

}
