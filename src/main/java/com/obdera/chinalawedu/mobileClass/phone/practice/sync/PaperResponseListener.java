/*
 * Volley success callback for the paper download; the body goes to a new PaperSaveThread so
 * database writes stay off the thread Volley delivers on.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.android.volley.Response;

class PaperResponseListener implements Response.Listener<String> {
	final PaperQuestionLoader loader;

	PaperResponseListener(PaperQuestionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
		PaperSaveThread saveThread = new PaperSaveThread(this, response);
		saveThread.start();
	}

}
