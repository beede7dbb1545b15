/*
 * Applies the courseware loader's result on the handler's thread. Code 99 sets the current
 * courseware and shows its last study time as the title with a continue-study label; other codes
 * are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;

class CwareHandler extends Handler {
	final CwareActivity activity;
	CwareHandler(CwareActivity activity) { this.activity = activity; }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			activity.currentCware = (CwareInfo) msg.obj;
			String dectstr = activity.currentCware.getLastStudyTime();
			activity.titleBar.setTitleName(dectstr);
			activity.titleBar.setStudyButtonText("继续学习");
			break;
		}
	}
}
