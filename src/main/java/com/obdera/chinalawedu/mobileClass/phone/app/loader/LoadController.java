/*
 * Owns a RequestLoader and relays its outcome to listeners registered on the controller. load()
 * creates a fresh loader on every call and attaches a LoadForwarder. When the request finishes,
 * the forwarder calls notifySuccess or notifyError here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

import java.util.ArrayList;
import java.util.List;

public class LoadController<D> {

	private final List<LoadListener> listeners;

	protected CourseType requestType;

	private RequestLoader<D> loader;

	public LoadController(CourseType requestType) {
		this.requestType = requestType;
		listeners = new ArrayList<LoadListener>();
	}

	public D getData() {
		// Returns null before the first load() call; afterwards it returns the latest loader's
		// data.
		return (loader == null) ? null : loader.getData();
	}

	public void load() {
		// A new loader replaces the previous one, so getData only reflects the newest load.
		loader = new RequestLoader<D>(requestType);
		LoadForwarder listener = new LoadForwarder(this);
		loader.addListener(listener);
		loader.execute();
	}

	protected final void addListener(LoadListener listener) {
		listeners.add(listener);
	}

	protected void notifySuccess() {
		// Unlike CallbackLoader, the size is re-read on each step, so listeners added during the
		// loop are also called.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStart();
		}
	}

	protected void notifyError(Throwable error) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onError(error);
		}
	}
}
