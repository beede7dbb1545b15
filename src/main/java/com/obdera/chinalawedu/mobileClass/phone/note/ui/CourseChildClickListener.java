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
        activity.tabIndex = 2;
        activity.currentFilter = ((StudyRecord) activity.popupItems
                .get(groupPosition).getChildren().get(childPosition))
                .getNextBeginTime();
        activity.noteList = activity.noteStore.queryNotes(PageExtra.getUid(), activity.currentFilter);
        activity.noteAdapter = new CourseNoteAdapter(activity.context, activity.noteList);
        activity.courseListView.setAdapter(activity.noteAdapter);
        activity.dropDownPopup.dismiss();
        activity.checkDescText.setText("全选");
        return false;
    }

}
