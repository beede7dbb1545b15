/*
 * Closes FaqDetailsActivity when the attached view is clicked.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class FaqDetailsBackListener implements View.OnClickListener {
	final FaqDetailsActivity activity;

  FaqDetailsBackListener(FaqDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
	public void onClick(View v) {
    activity.finish();
	}

}
