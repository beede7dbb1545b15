/*
 * Success listener for the purchased-courses request. It logs the response and has
 * CourseDataParser save it, without reporting anything back to a caller.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.frame.log.LogUtils;

	class OrderSuccessListener implements Response.Listener<String> {
		final CourseLoader manager;

		OrderSuccessListener(CourseLoader manager) {
			this.manager = manager;
		}

		@Override
		public void onResponse(String response) {
			LogUtils.info("Order", response);
			CourseDataParser.getInstance(manager.context).saveMyCourses(response);
		}

	}
