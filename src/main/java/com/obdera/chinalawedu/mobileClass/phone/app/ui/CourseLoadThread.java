/*
 * Background thread that looks up the current user's courseware record and reports it to the
 * activity's handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class CourseLoadThread extends Thread {
	final CourseActivity activity;
	CourseLoadThread(CourseActivity activity) { this.activity = activity; }
	@Override
	public void run() {
        // The lookup runs off the main thread, so every UI change goes through the handler as code
        // 99 with the record, or as an empty code 199 when the record is null.
        CwareInfo currentCware = activity.dataRepository.getLastStudiedCware(PageExtra.getUid());
        if (currentCware != null) {
            Message msg = new Message();
            msg.what = 99;
            msg.obj = currentCware;
            activity.handler.sendMessage(msg);
        } else {
            activity.handler.sendEmptyMessage(199);
        }
    }
}
