/*
 * Loader that is also its own Volley success and error listener. It records each outcome in the
 * base fields, calls the onFinished hook, then notifies the registered LoadListeners. Listeners
 * are only cleared by release().
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public abstract class CallbackLoader<D> extends BaseLoader<D> implements Response.ErrorListener,
		Response.Listener<D> {

	private List<LoadListener> listeners = new ArrayList<LoadListener>();

	protected CallbackLoader(RequestQueue queue, String tag) {
		super(queue, tag);
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		// On failure the previous data is kept and only the error is set.
		setError(error);
		onFinished(null, error);
		notifyError(error);
	}

	@Override
	public void onResponse(D response) {
		// Clears any earlier error before storing the new data, so getData and the error field
		// never describe two different loads after a success.
		reset();
		setData(response);
		onFinished(response, null);
		notifySuccess();
	}

	protected void onFinished(D data, Throwable error) {
	}

	public final void addListener(LoadListener listener) {
		listeners.add(listener);
	}

	protected void notifySuccess() {
		// The size is read once, so a listener added during this loop is not called in this pass.
		// Success is reported through each listener's onStart.
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			listeners.get(i).onStart();
		}
	}

	protected void notifyError(Throwable error) {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			listeners.get(i).onError(error);
		}
	}

	@Override
	public void release() {
		// Listeners are cleared before the base fields are reset.
		listeners.clear();
		super.release();
	}
}
