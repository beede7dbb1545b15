/*
 * Takes the note list from a successful network request and stores it on the activity. A null or
 * empty list shows the empty state. Otherwise the manage button is revealed and the notes are
 * bound to a new NoteAdapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.NoteAdapter;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.lib.widget.ToastUtil;

class NoteListLoadListener implements Response.Listener<List<Note>> {
    final NoteListActivity activity;

    NoteListLoadListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<Note> noteItems) {
        activity.dismissProgress();
        // The cast expects an ArrayList, and another List type throws ClassCastException. Null is
        // stored as it is before the empty check.
        activity.noteItems = (ArrayList) noteItems;
        if (noteItems == null || noteItems.size() == 0) {
            activity.dismissProgress();
            ToastUtil.show(activity.context, "没有笔记");
            activity.showEmptyState();
            return;
        }
        // The label is reset to 管理 only while the bottom action bar is hidden, so an open edit bar
        // keeps its current label.
        if (activity.bottomActionBar.getVisibility() == View.GONE) {
            activity.managerButton.setText("管理");
            activity.managerButton.setVisibility(View.VISIBLE);
        }
        activity.managerButton.setVisibility(View.VISIBLE);
        activity.noteAdapter = new NoteAdapter(activity.context, activity.noteItems);
        activity.noteListView.setAdapter(activity.noteAdapter);

    }
}
