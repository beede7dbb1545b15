/*
 * Checks RegisterActivity's user name field when it loses focus and resets its duplicate-name
 * state when it gains focus.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.widget.ToastUtil;

class RegisterFocusListener implements View.OnFocusChangeListener {
  final RegisterActivity activity;
  
  RegisterFocusListener(RegisterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The name is re-read on every focus change, in either direction.
    activity.userName = activity.registerView.getEditTextuserName();
    if (!hasFocus) {
      LogUtils.log("BaseUiActivity", "hasFocus 1 " + hasFocus);
      // Only lengths 4 to 19 go to the duplicate check, with userCheckCallback receiving the
      // answer. For example, "abc" (3 characters) or a 20-character name only shows a toast.
      if (activity.userName.length() > 3 && activity.userName.length() < 20) {
        activity.registerTask.setRegisterCallback(activity.userCheckCallback);
        activity.registerTask.requestSmsCode(activity.context, activity.userName);
      } else {
        ToastUtil.show(activity.context4, "请正确输入学员代码");
      }
    } else {
      LogUtils.log("BaseUiActivity", "hasFocus 2 " + hasFocus);
      // Gaining focus restores black text and clears codeExists, undoing what
      // RegisterCheckCallback sets for a taken name.
      activity.registerView.setColor(activity.getResources().getColor(R.color.black));
      activity.codeExists = false;
    }
  }
  
}
