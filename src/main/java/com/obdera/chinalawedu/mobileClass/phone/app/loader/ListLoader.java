/*
 * Accumulates course-list results in memory. createRequest asks SubjectRequestBuilder for a
 * request built from the CourseType given at construction, with this loader as its listener.
 * onFinished adds each successful batch, and getCount, getItem and isEmpty read the accumulated
 * items until release clears them.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import com.android.volley.Request;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;
import com.obdera.frame.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ListLoader<D> extends CallbackLoader<List<D>> {

	protected final List<D> items = new ArrayList();

	private CourseType request2;

	public ListLoader(CourseType request) {
		super(BaseApplication.getInstance().getRequestQueue(), null);
		this.request2 = request;
	}

	public int getCount() {
		return this.items.size();
	}

	@Override
	protected void onStart() {
		this.request = null;
	}

	public final Object getItem(final int position) {
		// An index at or past the size still fails, inside List.get.
		if (position >= 0) return items.get(position);
		throw new IllegalArgumentException(String.format("Can't return an item with a negative index: %d", Integer.valueOf(position)));
	}

	@Override
	protected void onFinished(final List<D> newitems, final Throwable e) {
		// A batch that arrives with an error is dropped whole, and batches are never
		// de-duplicated.
		if (newitems != null && e== null) items.addAll(newitems);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public void release(){
		items.clear();
		super.release();
	}

	@Override
	protected Request<List<D>> createRequest() {
		return SubjectRequestBuilder.getInstance().createRequest(BaseApplication.appContext ,request2,this);

	}

}
