/*
 * Shows a toast saying the handout time points failed to load whenever the player reports a
 * handout fault, using the course activity's application context.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.player.listener.PaperFaultListener;
import com.obdera.lib.widget.ToastUtil;

class TimePointErrorListener implements PaperFaultListener {
	final CourseClassNewActivity activity;

	TimePointErrorListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFault() {
		ToastUtil.showToast(
				activity.context.getApplicationContext(),
				"加载讲义时间点失败");
	}
}
