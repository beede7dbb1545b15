/*
 * Handles RegisterActivity's back and register buttons by view id. Back finishes the activity.
 * Register calls initComponents, then hides the keyboard using the button's window token.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class RegisterClickListener implements View.OnClickListener {
  final RegisterActivity activity;
  
  RegisterClickListener(RegisterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.head_left:
        activity.finish();
        break;
      case R.id.register_btn:
        activity.initComponents();
        activity.registerView.hideKeyboard(view.getWindowToken());
        break;
    }
    
  }
  
}
