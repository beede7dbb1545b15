/*
 * Volley error listener that calls LoginAutoActivity.initReceivers and ignores the VolleyError, so
 * a failed request continues the same way as a successful one.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginAutoErrorListener implements Response.ErrorListener {
  final LoginAutoActivity activity;

  LoginAutoErrorListener(LoginAutoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {
    activity.initReceivers();
  }
  
}
