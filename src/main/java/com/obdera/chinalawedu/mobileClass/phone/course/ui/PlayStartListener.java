/*
 * When playback starts, asks the activity's paper controller to load local data from the current
 * item's path with the EXAM_TYPE_EXPRISE type; without a play state it does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistLocalListener;

class PlayStartListener implements TimelistLocalListener {
	final CourseClassNewActivity activity;

	PlayStartListener(CourseClassNewActivity courseClassNewActivity) {
		this.activity = courseClassNewActivity;
	}

	@Override
	public void onPlayStart() {
		if (this.activity.playState != null) {
			this.activity.paperController.loadLocal(this.activity.playState.getItemPath(), AppKeys.EXAM_TYPE_EXPRISE);
		}
	}
}
