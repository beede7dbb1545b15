/*
 * Opens the try-listen screen from the course screen with a bare intent, so no course or subject
 * extras are passed from here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;

class CourseListenClickListener implements View.OnClickListener {
	final CourseActivity activity;
	CourseListenClickListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, TryListenActivity.class);
		activity.startActivity(intent);
	}
}
