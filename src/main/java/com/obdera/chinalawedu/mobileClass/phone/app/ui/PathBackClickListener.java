/*
 * Closes PathActivity on click. The view is not checked, so any view this listener is attached to
 * finishes the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

class PathBackClickListener implements View.OnClickListener {
  final PathActivity activity;
  
  PathBackClickListener(PathActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
