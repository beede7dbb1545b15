/*
 * CwareActivity tab click that opens StudyReportActivity through openPageWithPurchaseCheck, so
 * that method's checks apply before the page opens.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.course.ui.StudyReportActivity;

class CwareTab5ClickListener implements View.OnClickListener {
	final CwareActivity activity;

	CwareTab5ClickListener(CwareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPageWithPurchaseCheck(StudyReportActivity.class);
	}

}
