/*
 * Handler callback that opens the login screen on any message, whatever its what code, and reports
 * it as handled.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

class TransferHandlerCallback implements Handler.Callback {
	final TransferActivity activity;
	TransferHandlerCallback(TransferActivity activity) { this.activity = activity; }
	@Override
	public boolean handleMessage(Message msg) {
		activity.openLoginActivity();
		return true;
	}
}
