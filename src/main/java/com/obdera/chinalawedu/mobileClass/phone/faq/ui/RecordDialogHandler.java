/*
 * Receives the ticks posted by RecordTimerThread, so updateTimer runs on the thread that owns this
 * handler rather than on the timer thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

class RecordDialogHandler extends Handler {
	final RecordDialogActivity activity;

	RecordDialogHandler(RecordDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateTimer();// 更新计时器
			break;
		}
	}
}
