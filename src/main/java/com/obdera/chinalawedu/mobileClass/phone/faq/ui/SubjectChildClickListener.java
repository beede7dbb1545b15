/*
 * Handles a pick in the subject filter list. It reads the chosen child record's values into the
 * activity's courseId and courseName, opens FaqSubjectActivity with them, and then closes the
 * filter popup and restores the tab style.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;

class SubjectChildClickListener implements ExpandableListView.OnChildClickListener {
    final FaqAllListActivity activity;

    SubjectChildClickListener(FaqAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // The subjects list must hold StudyCourse groups whose items are StudyRecord children, or
        // these casts throw. courseId comes from getNextBeginTime and courseName from
        // getUpdateTime.
        activity.courseId = ((StudyRecord) ((StudyCourse) activity.subjects.get(groupPosition))
                .getItems().get(childPosition)).getNextBeginTime();
        activity.courseName = ((StudyRecord) ((StudyCourse) activity.subjects.get(groupPosition))
                .getItems().get(childPosition)).getUpdateTime();
        Intent intent1 = new Intent(activity.context, FaqSubjectActivity.class);
        intent1.putExtra("subjectid", activity.courseId);
        intent1.putExtra("subjectname1", activity.courseName);
        activity.startActivity(intent1);
        activity.filterPopup.dismiss();
        activity.updateTabStyle();
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
