/*
 * Local-check outcome handler for LoginAutoActivity, with toasts shown through context3. A match
 * saves the user from the LearningSummary without server data and calls gotoLogin. A mismatch
 * shows a toast asking the user to check the input. An unavailable check shows the network string
 * resource.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.lib.widget.ToastUtil;

class LocalLoginAutoCallback implements LoginManager.LoginFailCallback {
  final LoginAutoActivity activity;

  LocalLoginAutoCallback(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onMatch(LearningSummary summary) {
    ToastUtil.show(activity.context3, "本地登录成功");
    activity.loginManager.saveLoginState(null, activity.account, summary);
    activity.gotoLogin();
  }
  
  @Override
  public void onNoMatch() {
    ToastUtil.show(activity.context3, "本地登录失败，请检查学员代码或密码是否正确");
  }
  
  @Override
  public void onUnavailable() {
    ToastUtil.showResId(activity.context3, R.string.please_check_network);
  }
  
}
