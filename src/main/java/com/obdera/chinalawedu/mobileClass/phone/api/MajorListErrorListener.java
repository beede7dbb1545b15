/*
 * Volley error listener for the major-list request. It logs the error and reports it through the
 * loader's callback, first installing a CallbackHandler if none is set, so the handler then gets
 * what 10.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

	class MajorListErrorListener implements Response.ErrorListener {
		final CourseLoader manager;

		MajorListErrorListener(CourseLoader manager) {
			this.manager = manager;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtils.error("MajorList", error.toString());
			if (manager.callback == null) {
				manager.callback = manager.new CallbackHandler();
			}
			manager.callback.onError(error);
		}
	}
