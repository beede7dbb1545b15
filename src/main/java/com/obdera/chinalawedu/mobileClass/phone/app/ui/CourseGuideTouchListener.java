/*
 * Dismisses the course guide on touch: it clears the guide-show flag in app settings, hides the
 * guide view and returns true to consume the touch.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class CourseGuideTouchListener implements View.OnTouchListener {
	final CourseActivity activity;
	CourseGuideTouchListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        AppSettings.getInstance().setCourseGuideShow(false);
        activity.courseWidget.setGuideVisible(false);
        return true;
    }
}
