/*
 * Opens ShowTopicActivity by re-targeting the activity's own intent, so every extra the activity
 * arrived with goes along, plus the current question under questionBean. After this, the
 * activity's getIntent points at the new class.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

class ShowTopicClickListener implements View.OnClickListener {
    final AskNewQuestionActivity activity;

    ShowTopicClickListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent1 = activity.getIntent();
        intent1.setClass(activity.getApplicationContext(), ShowTopicActivity.class);
        intent1.putExtra("questionBean", activity.getQuestionItem());
        activity.startActivity(intent1);
    }
}
