/*
 * Handles a successful major-list response. CourseDataParser stores the raw response and returns
 * the parsed courses, which go to the loader's callback.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.frame.log.LogUtils;

import java.util.List;

	class MajorListResponseListener implements Response.Listener<String> {
		final CourseLoader manager;

		MajorListResponseListener(CourseLoader manager) {
			this.manager = manager;
		}

		@Override
		public void onResponse(String response) {
			LogUtils.info("MajorList", response);
			List<StudyCourse> eduList =CourseDataParser.getInstance(manager.context)
					.saveCourseEdu(response);
			
			// This lazy default stays on the loader, so later fetchMajorList calls without a
			// callback also post what 11 to the handler.
			if (manager.callback == null) {
				manager.callback = manager.new CallbackHandler();
			}
			 manager.callback.onSuccess(eduList);
		}

	}
