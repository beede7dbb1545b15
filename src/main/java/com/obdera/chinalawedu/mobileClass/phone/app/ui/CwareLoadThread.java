/*
 * Looks up the user's courseware record for the activity's subject in the background.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class CwareLoadThread extends Thread {
	final CwareActivity activity;
	CwareLoadThread(CwareActivity activity) { this.activity = activity; }
	@Override
	public void run() {
        CwareInfo cware = activity.dataRepository.getLastStudyCware(activity.subjectId, PageExtra.getUid());
        // Only a found record is posted to the handler, as code 99; a null result sends nothing,
        // so the title stays unchanged.
        if (cware != null) {
            Message msg = new Message();
            msg.what = 99;
            msg.obj = cware;
            activity.handler.sendMessage(msg);
        }
    }
}
