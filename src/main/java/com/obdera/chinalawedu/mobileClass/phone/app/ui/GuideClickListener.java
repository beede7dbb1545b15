/*
 * Routes the guide pager's two button callbacks to the owning GuideActivity: a login click calls
 * initComponents and a register click calls initSlideMenu. The clicked view is ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.GuidePagerAdapter;

class GuideClickListener implements GuidePagerAdapter.GuideClickListener {
  final GuideActivity activity;
  
  GuideClickListener(GuideActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onLoginClick(View view) {
    activity.initComponents();
  }
  
  @Override
  public void onRegisterClick(View view) {
    activity.initSlideMenu();
  }
}
