/*
 * Passes the study button click straight to the activity's openCurrentCware, with no checks here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

class CwareStudyButtonListener implements View.OnClickListener {
	final CwareActivity activity;
	CwareStudyButtonListener(CwareActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
        activity.openCurrentCware();
    }
}
