/*
 * Opens ShowTopicActivity by reusing the detail screen's own intent, so every extra it was
 * launched with is passed along. "questionBean", which ShowTopicActivity requires, is set from
 * activity.questionBean.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

class FaqDetailsShowTopicListener implements View.OnClickListener {
	final FaqDetailsActivity activity;

  FaqDetailsShowTopicListener(FaqDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
	public void onClick(View v) {
    Intent i = activity.getIntent();
    // Retargets the activity's own intent object, so later getIntent calls on the detail screen
    // return the changed intent.
    i.setClass(activity.context, ShowTopicActivity.class);
    i.putExtra("questionBean", activity.questionBean);
    activity.startActivity(i);
	}

}
