/*
 * Switches HistoryActivity to the listening-history tab: tabIndex becomes 0, listenHistoryList is
 * shown and doHistoryList hidden, and the tab background and text colours are swapped. Unlike the
 * practice tab, it starts no loader; listenItems keeps whatever HistoryCourseLoader put there.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 听课历史切换
 *
 */
class HistoryCourseTabClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryCourseTabClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // These values are the exact mirror of HistoryPaperTabClickListener, which sets tabIndex 1
        // and the opposite colours and visibility.
        this.activity.tabIndex = 0;
        this.activity.doHistoryList.setVisibility(View.GONE);
        this.activity.listenHistoryList.setVisibility(View.VISIBLE);
        this.activity.mainLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);
        this.activity.doHistoryTab.setTextColor(Color.parseColor("#37A0E1"));
        this.activity.listenHistoryTab.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
