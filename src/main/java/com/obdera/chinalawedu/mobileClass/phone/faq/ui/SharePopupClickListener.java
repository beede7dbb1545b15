/*
 * Builds a new SelectPopupWindow on every click and stores it in activity.popup, replacing any
 * earlier reference. It then shows the popup at the bottom center of the R.id.root view with no
 * offset.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SelectPopupWindow;

class SharePopupClickListener implements View.OnClickListener {
	final FaqDetailsActivity activity;

  SharePopupClickListener(FaqDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
	public void onClick(View v) {
    activity.popup = new SelectPopupWindow(activity);

		View parent = activity.findViewById(R.id.root);
    activity.popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
