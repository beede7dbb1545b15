/*
 * Applies the course loading thread's result on the handler's thread. Code 99 carries the last
 * studied courseware and shows the study bar, with its last study time as the title and a
 * continue-study label. Code 199 clears the title and hides that bar; other codes are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;

class CourseHandler extends Handler {
	final CourseActivity activity;
	CourseHandler(CourseActivity activity) { this.activity = activity; }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			activity.currentCware = (CwareInfo) msg.obj;
			String dectstr = activity.currentCware.getLastStudyTime();
			activity.titleBar.setStudyButtonVisible(true);
			activity.titleBar.setTitleName(dectstr);
			activity.titleBar.setStudyButtonText("继续学习");
			break;
		case 199:
			activity.titleBar.setTitleName("");
			activity.titleBar.setStudyButtonVisible(false);
			break;
		}
	}
}
