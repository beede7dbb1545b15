/*
 * Handles the side menu login button of BaseUiActivity by its text. "注销" calls logout; any other
 * text opens LoginActivity and closes the menu.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

class SideMenuItemListener implements View.OnClickListener {
  final BaseUiActivity activity;

  SideMenuItemListener(BaseUiActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    if ("注销".equals(activity.slideMenu.getLoginOutButton().getText())) {
      activity.logout();
    } else {
      // 跳转到登录页面
      activity.startActivity(new Intent(activity.context, LoginActivity.class));
      activity.slideMenu.hideMenu();
    }
  }
  
}
