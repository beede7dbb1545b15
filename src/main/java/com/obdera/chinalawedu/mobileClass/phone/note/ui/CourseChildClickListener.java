/*
 * Handles a tap on a child row of the subject list. It switches the course-store screen to its
 * per-subject tab, reloads that subject's favourites from the activity's DAO into a new
 * CourseNoteAdapter, closes the subject popup and resets the select-all state. It works only
 * through the activity's package-visible fields.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.CourseNoteAdapter;

class CourseChildClickListener implements ExpandableListView.OnChildClickListener {

    final CourseStoreActivity activity;

    CourseChildClickListener(CourseStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
                                int groupPosition, int childPosition, long id) {
        activity.currentTab = 2;
        // The child item is cast to StudyRecord, and the value stored as subjectId comes from its
        // getNextBeginTime. A child of any other type throws ClassCastException.
        activity.subjectId = ((StudyRecord) activity.subjects
                .get(groupPosition).getItems().get(childPosition))
                .getNextBeginTime();
        activity.favorites = activity.favoriteDao.getFavoritesBySubject(PageExtra.getUid(), activity.subjectId);
        activity.adapter = new CourseNoteAdapter(activity.context, activity.favorites);
        // The fresh adapter replaces whatever the list showed before, so selections made on the
        // old adapter are not carried over.
        activity.listView.setAdapter(activity.adapter);
        activity.subjectPopupWindow.dismiss();
        activity.selectState = 2;
        activity.checkDescText.setText("全选");
        // Returning false tells ExpandableListView that the click was not consumed.
        return false;
    }

}
