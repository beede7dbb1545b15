/*
 * Lazily created singleton that builds Volley requests for a CourseType. It signs a URL through
 * RemoteDataLoader and wraps it in a CourseRequest that keeps the type and its parameter array for
 * parsing. The short overload uses one CallbackLoader as both error and success listener.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

public abstract class SubjectRequestBuilder {

	SubjectRequestBuilder() {
	}

	private static SubjectRequestBuilder instance = null;


	/**
	 * Synchronized so two first callers cannot create two instances.
	 */
	public static synchronized SubjectRequestBuilder getInstance() {
		if (instance == null) {
			instance = new DefaultRequestFactory();
		}
		return instance;
	}


	public <T> Request<T> createRequest(Context context, CourseType courseType, Response.ErrorListener errorListener, Response.Listener listener, String[] etArray) {
		RemoteDataLoader remoteDataLoader = new RemoteDataLoader(context);
		String url = remoteDataLoader.buildSignedUrl(courseType);
		return new CourseRequest(this, context, url, errorListener, listener, courseType, context, etArray);
	}

	public <T> Request<T> createRequest(Context context, CourseType courseType, CallbackLoader loader) {

		return createRequest(context, courseType, loader, loader, courseType.paramValues);
	}


}
