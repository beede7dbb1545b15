/*
 * After a chapter request succeeds, records the current time under the activity's signedUrl. It
 * then reloads the chapters through courseManager, returns them to the caller as the activity
 * result and closes LoginAutoActivity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class LoginAutoChaptersListener implements Response.Listener<List<CourseDetail>> {
  final LoginAutoActivity activity;

  LoginAutoChaptersListener(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(List<CourseDetail> t) {
    // 存储更新时间
    ConfigParser push = new ConfigParser(activity.context3);
    String currentDate = DateUtil.formatDateTime(new Date());
    // ConfigParser.putUrl stores the formatted time keyed by signedUrl.
    push.putUrl(activity.signedUrl, currentDate);
    // 赋值数据
    activity.videoChapters = (ArrayList<CourseDetail>) activity.courseManager.loadChaptersWithProgress(activity.cwareId, PageExtra.getUid());
    Intent data = new Intent();
    data.putExtra("videoChapters", activity.videoChapters);
    // Result code 0, with the list under "videoChapters", is set before finish so the caller
    // receives it.
    activity.setResult(0, data);
    // 关闭提示框
    activity.loginView.dismissDialog();
    // 关闭Activity
    activity.finish();
  }
  
}
