/*
 * Handles LoginActivity's online login result by reading the string "code" entry of the returned
 * ContentValues. Code "0" stores the user, profile and credentials through the activity's
 * loginManager and then continues with gotoLogin. The known negative codes only show a toast.
 * onFailure shows a generic failure toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.lib.widget.ToastUtil;

class LoginCallback implements LoginManager.LoginCallback<ContentValues> {
  final LoginActivity activity;
  
  LoginCallback(LoginActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(ContentValues result) {
    // Progress is hidden before any branch, so it is cleared for every result. A code outside the
    // listed ones shows no message at all.
    activity.loginView.dismissDialog();
    String status = (String) result.get("code");
    if ("0".equals(status)) {
      ToastUtil.show(activity.context2, "登录成功");
      // All save and finish steps run before gotoLogin, so storage is written before the next step
      // starts.
      activity.loginManager.saveLoginState(result, activity.account, null);
      activity.loginManager.saveLastLogin(result, activity.account);
      activity.loginManager.cacheLogin(activity.account, activity.password);
      activity.loginManager.uploadDeviceId();
      activity.loginManager.requestUserInfo();
      activity.gotoLogin();
    } else if ("-4".equals(status)) {
      // "-4" and "-1" give the same wrong-password message.
      ToastUtil.show(activity.context2, "密码错误，请重试");
    } else if ("-1".equals(status)) {
      ToastUtil.show(activity.context2, "密码错误，请重试");
    } else if ("-5".equals(status)) {
      ToastUtil.show(activity.context2, "学员代码不存在，请检查输入是否正确");
    } else if ("-12".equals(status)) {
      ToastUtil.show(activity.context2, "此帐号在过多设备登录");
    }
  }
  
  @Override
  public void onFailure() {
    activity.loginView.dismissDialog();
    ToastUtil.show(activity.context2, "登录失败");
  }
  
}
