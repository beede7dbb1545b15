/*
 * Volley success listener for a StudyCourse list. The list t is ignored and initReceivers is
 * called, the same step LoginAutoErrorListener takes on error.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import java.util.List;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;

class LoginAutoListListener implements Response.Listener<List<StudyCourse>> {
  final LoginAutoActivity activity;
  
  LoginAutoListListener(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(List<StudyCourse> t) {
    activity.initReceivers();
    
  }
  
}
