/*
 * Passes the study button click straight to the activity's openCourseClass, with no checks here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

class CourseStudyButtonListener implements View.OnClickListener {
	final CourseActivity activity;
	CourseStudyButtonListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
        activity.openCourseClass();
    }
}
