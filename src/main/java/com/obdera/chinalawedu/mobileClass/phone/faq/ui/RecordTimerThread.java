/*
 * Posts a tick message to the activity's handler about once a second until seconds reaches 60 or
 * recording becomes false. It only reads those fields and never changes them.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Message;
import android.os.SystemClock;

class RecordTimerThread extends Thread {
	final RecordDialogActivity activity;

	RecordTimerThread(RecordDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.seconds < 60 && activity.recording) {
			Message msg = new Message();
			msg.what = 0;
			activity.handler.sendMessage(msg);
			SystemClock.sleep(1000);
		}
	}
}
