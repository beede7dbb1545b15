/*
 * Reads the stored FAQ list for the current uid on a background thread and assigns it to
 * activity.faqList. It then posts message 1 to activity.handler when the list has entries, or 2
 * when it is empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

// 查询所有答疑的线程
class LoadFaqListThread extends Thread {
	final FaqAllListActivity activity;

  LoadFaqListThread(FaqAllListActivity activity) {
    this.activity = activity;
  }

  @Override
	public void run() {
		// loadUnsubmittedFaqs must not return null, because size() is called on the result right away.
		activity.faqList = activity.dataStore.loadUnsubmittedFaqs(PageExtra.getUid());
    Message msg = new Message();
		if (activity.faqList.size() > 0) {
      msg.what = 1;
		} else {
      msg.what = 2;
		}
		activity.handler.sendMessage(msg);
	}
}
