/*
 * Volley error listener for LoginAutoActivity that hides progress and finishes without setting a
 * result, unlike the chapter success path, which returns data.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginAutoErrorHandler implements Response.ErrorListener {
  final LoginAutoActivity activity;

  LoginAutoErrorHandler(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {
    activity.loginView.dismissDialog();
    activity.finish();
  }
  
}
