/*
 * Volley error listener that discards every error; the LoginManager passed to its constructor is
 * not kept.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener{
	 public IgnoreErrorListener(LoginManager loginManager) {
	}

	@Override
     public void onErrorResponse(VolleyError volleyError) {
     }
 }
