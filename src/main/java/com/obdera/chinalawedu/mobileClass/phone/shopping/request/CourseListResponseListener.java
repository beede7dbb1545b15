/*
 * Volley success callback for CourseListLoader: it parses the reply through the owning loader and
 * posts the list on the CallbackHandler, which hands it to TaskExecutor's listener as onSuccess.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.CallbackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * course list response listener
 *
 */
class CourseListResponseListener 
	implements Response.Listener<String> {
		
	final CourseListLoader owner;
	
	private final CallbackHandler callback;

	CourseListResponseListener(CourseListLoader owner, CallbackHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String message) {
		List<StudyCourse> data = owner.parseCourseList(message);
		// A null list is replaced by an empty one, so the success path never posts null.
		if(data == null)
			data = new ArrayList<StudyCourse>();
		callback.postSuccess(data);
	}
}
