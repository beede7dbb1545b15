/*
 * Volley failure path for the point download: it reads the local store with refresh off, so an
 * empty store is delivered rather than fetched again.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PointErrorListener implements Response.ErrorListener {
	final PointQuestionLoader loader;

	PointErrorListener(PointQuestionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		loader.loadLocal(false);
	}
}
