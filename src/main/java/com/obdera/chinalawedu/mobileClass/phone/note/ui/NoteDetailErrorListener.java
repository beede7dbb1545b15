package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteDetailErrorListener implements Response.ErrorListener {

    final NoteDetailActivity activity;

    NoteDetailErrorListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        activity.noteBean = activity.initReceivers();
        activity.dismissProgress();
        if (activity.noteBean != null) {
            activity.noteContentText.setText(activity.noteBean.getContent());
            activity.pointNameText.setText(activity.noteBean.getVideoName());
            activity.pendingContent = activity.noteBean.getContent();
            activity.contentLayout.setVisibility(View.VISIBLE);
        } else {
            activity.gotoLogin();
        }
    }

}
