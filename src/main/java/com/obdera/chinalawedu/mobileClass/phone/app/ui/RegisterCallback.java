/*
 * Handles RegisterActivity's registration result through the string "code" entry. Code "0" keeps
 * progress visible with a new message and calls initSlideMenu. Codes "-1" and "-2" hide progress
 * and toast, and onError does the same with a generic message.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.RegisterTask;
import com.obdera.lib.widget.ToastUtil;

class RegisterCallback implements RegisterTask.RegisterCallback<ContentValues> {
  final RegisterActivity activity;
  
  RegisterCallback(RegisterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(ContentValues values) {
    String status = (String) values.get("code");
    if ("0".equals(status)) {
      // Any code other than "0", "-1" or "-2" leaves the progress view showing.
      activity.registerView.showProgress("注册成功,正在登录...");
      activity.initSlideMenu();
    } else if ("-1".equals(status)) {
      activity.registerView.hideProgress();
      ToastUtil.show(activity.context4, "学员代码或密码错误，请重试");
    } else if ("-2".equals(status)) {
      activity.registerView.hideProgress();
      ToastUtil.show(activity.context4, "学员代码已存在，请更换学员代码重试");
    }
  }
  
  @Override
  public void onError() {
    activity.registerView.hideProgress();
    ToastUtil.show(activity.context4, "注册失败");
  }
  
}
