/*
 * Receives the answer to the user name duplicate check. Only the message "-2" has an effect: it
 * shows a toast, recolors the field with R.color.all and sets codeExists, which
 * RegisterFocusListener clears on refocus. onError only toasts.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.RegisterTask;
import com.obdera.lib.widget.ToastUtil;

class RegisterCheckCallback implements RegisterTask.RegisterCallback<String> {
  final RegisterActivity activity;
  
  RegisterCheckCallback(RegisterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(String message) {
    if ("-2".equals(message)) {
      ToastUtil.show(activity.context4, "学员代码已经存在");
      activity.registerView.setColor(activity.getResources().getColor(R.color.all));
      activity.codeExists = true;
    }
  }
  
  @Override
  public void onError() {
    ToastUtil.show(activity.context4, "检查学员代码是否重复失败");
  }
  
}
