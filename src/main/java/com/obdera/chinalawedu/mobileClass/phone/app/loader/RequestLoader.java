/*
 * Concrete loader that builds its request through SubjectRequestBuilder for a given CourseType. It
 * uses the application's shared request queue and a null tag.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import com.android.volley.Request;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;
import com.obdera.frame.activity.BaseApplication;

public class RequestLoader<D> extends CallbackLoader<D> {

	private CourseType requestType;

	public RequestLoader(CourseType requestType) {
		super(BaseApplication.getInstance().getRequestQueue(), null);
		this.requestType = requestType;
	}

	@Override
	protected Request<D> createRequest() {
		// Passes itself, which implements both Volley listener interfaces, along with the
		// application context and the request type.
		return SubjectRequestBuilder.getInstance().createRequest(
				BaseApplication.appContext, requestType, this);
	}
}
