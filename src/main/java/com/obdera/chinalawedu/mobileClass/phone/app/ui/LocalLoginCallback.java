/*
 * Reports LoginManager's local login check to LoginActivity. A match saves the user from the given
 * LearningSummary and continues with gotoLogin. No match, or an unavailable check, only shows a
 * toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.lib.widget.ToastUtil;

class LocalLoginCallback implements LoginManager.LoginFailCallback {
  
  final LoginActivity activity;
  
  LocalLoginCallback(LoginActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onMatch(LearningSummary summary) {
    ToastUtil.show(activity.context2, "本地登录成功");
    // null stands where the online path passes the server ContentValues, so only the account and
    // summary are supplied here.
    activity.loginManager.saveLoginState(null, activity.account, summary);
    activity.gotoLogin();
  }
  
  @Override
  public void onNoMatch() {
    ToastUtil.show(activity.context2, "本地登录失败，请检查学员代码或密码是否正确");
  }
  
  @Override
  public void onUnavailable() {
    ToastUtil.showResId(activity.context2, R.string.please_check_network);
  }
  
}
