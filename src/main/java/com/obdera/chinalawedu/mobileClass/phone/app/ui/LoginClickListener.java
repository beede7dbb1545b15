/*
 * Dispatches LoginActivity's header, register and login button clicks by view id; any other id
 * does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;

class LoginClickListener implements View.OnClickListener {
  final LoginActivity activity;
  
  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.head_left:
        // When sourceType is 107, TryListenActivity is started before this activity finishes. For
        // any other value the activity only finishes.
        if(activity.sourceType == 107)
        {
          intent = new Intent(activity.context2, TryListenActivity.class);
          activity.startActivity(intent);
        }
        // 返回
        activity.finish();
        break;
      case R.id.ll_regist:
        // transferFrom and the incoming string-array extra are forwarded to RegisterActivity.
        // startActivityForResult with request code 0 lets this activity receive the register
        // screen's result.
        intent = new Intent(activity.context2, RegisterActivity.class);
        intent.putExtra("extra_from_transfer", activity.transferFrom);
        intent.putExtra("extra_string_array", activity.getIntent().getStringArrayExtra("extra_string_array"));
        activity.startActivityForResult(intent, 0);
        break;
      case R.id.login_btn:
        // The login button calls initSlideMenu and then hides the soft keyboard, using the clicked
        // button's window token.
        activity.initSlideMenu();
        activity.loginView.hideKeyboard(view.getWindowToken());
        break;
    }
  }
  
}
