/*
 * Dismisses the share popup when the observed URI changes, if it is still showing; onChange runs
 * through the Handler given at construction.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.database.ContentObserver;
import android.os.Handler;

class ShareDismissObserver extends ContentObserver {
	private SelectPopupWindow owner;

	public ShareDismissObserver(SelectPopupWindow owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (owner.isShowing()) {
			owner.dismiss();
		}
	}
}
