/*
 * Volley failure path for the paper download: it reads the local store with refresh off, so an
 * empty store is reported rather than fetched again.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaperErrorListener implements Response.ErrorListener {
	final PaperQuestionLoader loader;

	PaperErrorListener(PaperQuestionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		loader.loadLocal(false);
	}
}
