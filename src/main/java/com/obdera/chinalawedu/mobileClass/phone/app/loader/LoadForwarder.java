/*
 * Bridges a loader's listener callbacks to its LoadController, so the controller's own listeners
 * hear about each result.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

class LoadForwarder implements LoadListener {

	final LoadController<?> controller;

	LoadForwarder(LoadController<?> controller) {
		this.controller = controller;
	}

	@Override
	public void onError(Throwable error) {
		controller.notifyError(error);
	}

	@Override
	public void onStart() {
		controller.notifySuccess();
	}
}
