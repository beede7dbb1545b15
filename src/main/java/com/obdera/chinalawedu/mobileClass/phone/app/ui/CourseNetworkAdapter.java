/*
 * Course list adapter whose onStart reacts to a finished course request. With data, it stores the
 * list on the activity, clears the behavior-synced flag, shows the list and marks the subject URL
 * cache as updated. With no data, it falls back to the list loadCourseList reads from the database.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.CourseAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.frame.cache.ApiCache;

import java.util.List;

class CourseNetworkAdapter extends CourseAdapter {
	final CourseActivity activity;
	CourseNetworkAdapter(CourseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onStart() {
		// The refresh ends first in both branches.
		activity.courseWidget.getListView().onRefreshComplete();
		if (!isEmpty()) {
            activity.courseList = (List<StudyCourse>) getData();
            PageExtra.setBehaviorSynced(false);
            activity.courseWidget.setEmptyState(false, false);
            activity.courseWidget.setAdapter(this);
            ApiCache.markUpdated(activity.dataLoader.buildUrl(RemoteDataLoader.CourseType.Subject));
        } else {
            // The empty view is shown only when this fallback list is also null or empty.
            List list = activity.loadCourseList();
            if (list == null || list.isEmpty()) {
                activity.courseWidget.setEmptyState(true, false);
            }
        }
		// Activity state is updated before the superclass's onStart runs.
		super.onStart();
	}
	@Override
	public void onError(Throwable error) {
		// Errors end the refresh after the superclass has handled them and are then logged.
		super.onError(error);
		activity.courseWidget.getListView().onRefreshComplete();
		RemoteDataLoader.logError(error);
	}
}
