/*
 * Toggles the activity's slide menu on any click of the view it is attached to.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

class CourseSlidClickListener implements View.OnClickListener {
	final CourseActivity activity;
	CourseSlidClickListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		activity.slideMenu.toggleSlide();
	}
}
