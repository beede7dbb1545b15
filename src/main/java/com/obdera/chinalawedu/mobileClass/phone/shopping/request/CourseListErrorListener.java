/*
 * Volley error callback for CourseListLoader's request: any request failure is posted through the
 * TaskExecutor's CallbackHandler as a failure carrying null, so the ResultListener's onFailure
 * receives null.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.CallbackHandler;

/**
 * course list error listener
 *
 */
class CourseListErrorListener 
	implements Response.ErrorListener {
		
	final CourseListLoader owner;
	
	private final CallbackHandler callback;

	CourseListErrorListener(CourseListLoader owner, CallbackHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.postFailure(null);
	}
}
