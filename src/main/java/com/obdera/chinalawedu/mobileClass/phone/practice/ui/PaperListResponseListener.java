/*
 * Handles a successful paper-list response. PracticeRecordStore parses the text for the course's
 * section, then the papers are reloaded from local storage and shown. A null or empty list shows a
 * toast; otherwise the section id is logged.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.PracticeRecordStore;
import com.obdera.frame.log.LogUtils;

class PaperListResponseListener implements Response.Listener<String> {
  final PaperListAcitvity activity;

  PaperListResponseListener(PaperListAcitvity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String result) {
    PracticeRecordStore store = PracticeRecordStore.getInstance(this.activity);
    store.parsePapers(result, activity.course.getSectionId());
    // Papers are read back from local storage rather than taken from the response, so the list
    // shows what parsePapers stored.
    activity.papers = activity.queryLocalPapers();
    activity.showPapers();
    if ((activity.papers == null) || (activity.papers.size() == 0)) {
      Toast.makeText(activity.getApplicationContext(), "考试前一个月内开通!", Toast.LENGTH_SHORT).show();
    }
    else {
      LogUtils.log("getPaperViewListByCenterID"+activity.course.getSectionId());

    }

  }
}
