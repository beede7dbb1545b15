/*
 * On a failed paper-list request, shows the papers already stored locally instead. A retry toast
 * appears only when that local list is null or empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaperListErrorListener implements Response.ErrorListener {
  final PaperListAcitvity activity;

  PaperListErrorListener(PaperListAcitvity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    this.activity.papers = this.activity.queryLocalPapers();  //查询本地试卷
    this.activity.showPapers();
    if ((activity.papers == null) || (activity.papers.size() == 0))
      Toast.makeText(activity.getApplicationContext(), "获取数据失败，请重试!", Toast.LENGTH_SHORT).show();
  }
}
