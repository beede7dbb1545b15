/*
 * Volley success callback for the point download; the body goes to a new PointSaveThread so
 * database writes stay off the thread Volley delivers on.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.android.volley.Response;

class PointResponseListener implements Response.Listener<String> {
	final PointQuestionLoader loader;

	PointResponseListener(PointQuestionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
		PointSaveThread saveThread = new PointSaveThread(this, response);
		saveThread.start();
	}

}
