/*
 * Opens the study record behind a tapped child row of the course list. It finds the group in the
 * activity's course list and the child in that group's items.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;

import java.util.List;

class CourseChildClickListener implements ExpandableListView.OnChildClickListener {
	final CourseActivity activity;
	CourseChildClickListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public boolean onChildClick(ExpandableListView listView, View parentView, int groupIndex, int childIndex, long id) {
        List<StudyRecord> items = ((StudyCourse) activity.courseList.get(groupIndex)).getItems();
		// A group with null or empty items opens nothing.
		if (items != null && !items.isEmpty()) {
			StudyRecord result = items.get(childIndex);
			if (result != null) {
				activity.openSubject(result);
			}
		}
		// Returning false leaves the click unconsumed, so the expandable list still applies its
		// default handling.
		return false;
	}
}
