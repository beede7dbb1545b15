/*
 * Opens the shopping screen from the course screen with a bare intent, unlike the courseware buy
 * button, which also passes a subject id and a source.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;

class CourseBuyClickListener implements View.OnClickListener {
	final CourseActivity activity;
	CourseBuyClickListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ShoppingActivity.class);
		activity.startActivity(intent);
	}
}
