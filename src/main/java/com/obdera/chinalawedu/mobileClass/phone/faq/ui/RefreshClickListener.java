/*
 * Each click toggles the activity's slide menu between open and closed through toggleSlide.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FaqAllListActivity activity;

    RefreshClickListener(FaqAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.slideMenu.toggleSlide();
    }
}
