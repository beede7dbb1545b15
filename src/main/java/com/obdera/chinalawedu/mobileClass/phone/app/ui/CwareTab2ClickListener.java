/*
 * CwareActivity tab click that opens SubjectWrongCollectActivity through
 * openPageWithPurchaseCheck, so that method's checks apply before the page opens.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.ui.SubjectWrongCollectActivity;

class CwareTab2ClickListener implements View.OnClickListener {

	final CwareActivity activity;

	CwareTab2ClickListener(CwareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPageWithPurchaseCheck(SubjectWrongCollectActivity.class);
	}

}
