/*
 * Handles the login that follows registration. Code "0" stores registration info and state through
 * registerTask, then saves the account and runs the loginTask completion steps. It also stores the
 * returned sid, then calls gotoLogin. Known negative codes toast, and onFailure hides progress and
 * toasts.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.lib.widget.ToastUtil;

class RegisterLoginCallback implements LoginManager.LoginCallback<ContentValues> {
  final RegisterActivity activity;
  
  RegisterLoginCallback(RegisterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(ContentValues result) {
    activity.registerView.hideProgress();
    String status = (String) result.get("code");
    if ("0".equals(status)) {
      ToastUtil.show(activity.context4, "注册并登录成功");
      activity.registerTask.onLoginSuccess(result, activity.userName);
      activity.registerTask.requestSignedSession();
      activity.loginTask.cacheLogin(activity.userName, activity.userPsw);
      activity.loginTask.uploadDeviceId();
      activity.loginTask.requestUserInfo();
      // This path differs from the plain login handlers by storing the "sid" from the result,
      // using context4.
      activity.loginTask.requestPage(activity.context4, (String) result.get("sid"));
      activity.gotoLogin();
    } else if ("-4".equals(status)) {
      // "-4" and "-1" share one message. Unlisted codes show nothing, though progress has already
      // been hidden.
      ToastUtil.show(activity.context4, "学员代码认证失败，请重试");
    } else if ("-1".equals(status)) {
      ToastUtil.show(activity.context4, "学员代码认证失败，请重试");
    } else if ("-5".equals(status)) {
      ToastUtil.show(activity.context4, "学员代码不存在，请检查输入是否正确");
    } else if ("-12".equals(status)) {
      ToastUtil.show(activity.context4, "此帐号在过多设备登录");
    }
  }
  
  @Override
  public void onFailure() {
    activity.registerView.hideProgress();
    ToastUtil.show(activity.context4, "登录失败");
  }
  
}
