/*
 * Switches HistoryActivity to the practice-history tab: tabIndex becomes 1, doHistoryList is shown
 * and listenHistoryList hidden, and the colours are swapped, before a loader thread rebuilds
 * doItems.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 做题历史切换
 *
 */
class HistoryPaperTabClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryPaperTabClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.tabIndex = 1;
        this.activity.doHistoryList.setVisibility(View.VISIBLE);
        this.activity.listenHistoryList.setVisibility(View.GONE);
        this.activity.mainLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);
        this.activity.doHistoryTab.setTextColor(Color.parseColor("#FFFFFF"));
        this.activity.listenHistoryTab.setTextColor(Color.parseColor("#37A0E1"));
        // Each click starts a fresh loader thread; the listener passes itself so the loader can
        // reach the activity through it.
        new HistoryPracticeLoader(this).start();
    }
}
