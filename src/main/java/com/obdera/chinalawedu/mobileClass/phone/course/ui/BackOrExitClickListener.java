/*
 * Click handler for a back or exit control of CourseClassNewActivity: while a player controller
 * exists it pauses playback and opens the exit dialog, otherwise it finishes the activity at once.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;

class BackOrExitClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	BackOrExitClickListener(CourseClassNewActivity courseClassNewActivity) {
		this.activity = courseClassNewActivity;
	}

	@Override // android.view.View.OnClickListener
	public void onClick(View view) {
		if (this.activity.playController != null) {
			this.activity.pausePlayer();
			this.activity.showExitDialog();
			return;
		}
		this.activity.finish();
	}
}
