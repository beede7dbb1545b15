/*
 * CwareActivity tab click that opens SubjectNoteActivity through openPageWithPurchaseCheck, so
 * that method's checks apply before the page opens.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.note.ui.SubjectNoteActivity;

class CwareTab3ClickListener implements View.OnClickListener {

	final CwareActivity activity;

	CwareTab3ClickListener(CwareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPageWithPurchaseCheck(SubjectNoteActivity.class);
	}

}
