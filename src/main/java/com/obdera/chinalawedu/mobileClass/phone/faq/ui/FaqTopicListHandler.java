/*
 * Runs the delayed empty-result path for FaqTopicListActivity. Message 1, posted by
 * FaqTopicResponseListener, hides progress, shows a no-records toast, finishes the screen and
 * registers the media receiver.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

class FaqTopicListHandler extends Handler {
	final FaqTopicListActivity	activity;

	FaqTopicListHandler(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideProgress();
			ToastUtil.showToast(activity.context, "没有答疑记录，请提问");
			activity.finish();
			activity.registerMediaReceiver();
			break;
		}
	}
}
