/*
 * Consumes every group click by returning true, so tapping a group header neither collapses nor
 * expands it and the groups the activity expands stay open.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.ui;

import android.view.View;
import android.widget.ExpandableListView;

class NoopGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TryListenActivity activity;

    NoopGroupClickListener(TryListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
