/*
 * Receives loaded time-list data and passes it, cast to a List, to the activity's paper
 * controller; a null result makes no call, so earlier time nodes stay as they were.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistSuccessListener;

import java.util.List;

class DataLoadListener implements TimelistSuccessListener {
	final CourseClassNewActivity activity;

	DataLoadListener(CourseClassNewActivity courseClassNewActivity) {
		this.activity = courseClassNewActivity;
	}

	@Override
	public void onDataLoaded(Object obj) {
		if (obj != null) {
			this.activity.paperController.setTimeNodes((List) obj);
		}
	}
}
