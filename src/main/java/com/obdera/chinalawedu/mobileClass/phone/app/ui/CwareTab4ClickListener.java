/*
 * CwareActivity tab click that opens HistoryActivity through openPageWithPurchaseCheck, so that
 * method's checks apply before the page opens.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.course.ui.HistoryActivity;

class CwareTab4ClickListener implements View.OnClickListener {

	final CwareActivity activity;

	CwareTab4ClickListener(CwareActivity cwareActivity) {
		super();
		this.activity = cwareActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openPageWithPurchaseCheck(HistoryActivity.class);
	}

}
