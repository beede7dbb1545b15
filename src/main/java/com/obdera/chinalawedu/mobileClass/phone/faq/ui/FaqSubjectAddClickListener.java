/*
 * Opens a SelectPopupWindow anchored at the bottom centre of the activity's root view and keeps it
 * in the activity's popup field.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SelectPopupWindow;

class FaqSubjectAddClickListener implements View.OnClickListener {

	final FaqSubjectActivity	activity;

	FaqSubjectAddClickListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Every click creates a new popup, replacing any earlier reference held in activity.popup.
		activity.popup = new SelectPopupWindow(activity);
		// showAtLocation(View parent, int gravity, int x, int y)
		View parent = activity.findViewById(R.id.root);
		activity.popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
