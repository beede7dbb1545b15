/*
 * Handles LoginAutoActivity's back, register and login clicks by view id. Register opens
 * RegisterActivity without waiting for a result and then finishes this activity. Login calls
 * initSlideMenu and hides the keyboard. Other ids do nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class LoginAutoClickListener implements View.OnClickListener {
  final LoginAutoActivity activity;

  LoginAutoClickListener(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.head_left:
        // 返回
        activity.finish();
        break;
      case R.id.ll_regist:
        intent = new Intent(activity.context3, RegisterActivity.class);
        activity.startActivity(intent);
        // finish
        activity.finish();
        break;
      case R.id.login_btn:
        activity.initSlideMenu();
        activity.loginView.hideKeyboard(view.getWindowToken());
        break;
    }
  }
  
}
