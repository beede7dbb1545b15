/*
 * Error listener for the purchased-courses request. It only logs the error, so no callback or
 * handler message reports the failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

	class OrderLogErrorListener implements Response.ErrorListener {
		final CourseLoader manager;

		OrderLogErrorListener(CourseLoader manager) {
			this.manager = manager;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtils.error("Order", error.toString());
		}
	}
