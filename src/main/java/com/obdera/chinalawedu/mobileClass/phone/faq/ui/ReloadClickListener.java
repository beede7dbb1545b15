/*
 * Each click only reruns the activity's updateTabStyle, the same call SubjectChildClickListener
 * makes after a subject is picked.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final FaqAllListActivity activity;

    ReloadClickListener(FaqAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateTabStyle();
    }
}
