/*
 * The LoginAutoActivity counterpart of the online login handler, using context3 for toasts. The
 * "code" string decides the result: "0" saves the user, profile and account through loginManager,
 * runs uploadDeviceId and requestUserInfo, then calls gotoLogin. "-4", "-1", "-5" and "-12" each
 * show a message, and onFailure shows a generic failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.lib.widget.ToastUtil;

class LoginAutoCallback implements LoginManager.LoginCallback<ContentValues> {
  final LoginAutoActivity activity;

  LoginAutoCallback(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(ContentValues result) {
    // Hiding progress first means even an unlisted code, which shows no toast, leaves no spinner
    // behind.
    activity.loginView.dismissDialog();
    String status = (String) result.get("code");
    if ("0".equals(status)) {
      ToastUtil.show(activity.context3, "登录成功");
      // The result is stored before gotoLogin runs; saveLoginState gets null as its summary because this
      // is a server result.
      activity.loginManager.saveLoginState(result, activity.account, null);
      activity.loginManager.saveLastLogin(result, activity.account);
      activity.loginManager.cacheLogin(activity.account, activity.password);
      activity.loginManager.uploadDeviceId();
      activity.loginManager.requestUserInfo();
      activity.gotoLogin();
    } else if ("-4".equals(status)) {
      // The two codes "-4" and "-1" share one wrong-password text.
      ToastUtil.show(activity.context3, "密码错误，请重试");
    } else if ("-1".equals(status)) {
      ToastUtil.show(activity.context3, "密码错误，请重试");
    } else if ("-5".equals(status)) {
      ToastUtil.show(activity.context3, "学员代码不存在，请检查输入是否正确");
    } else if ("-12".equals(status)) {
      ToastUtil.show(activity.context3, "此帐号在过多设备登录");
    }
  }
  
  @Override
  public void onFailure() {
    activity.loginView.dismissDialog();
    ToastUtil.show(activity.context3, "登录失败");
  }
  
}
