/*
 * Click listener that closes its CwareActivity; the clicked view is ignored and the same activity
 * is always finished.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

class CwareSlidClickListener implements View.OnClickListener {

	final CwareActivity activity;

	CwareSlidClickListener(CwareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
