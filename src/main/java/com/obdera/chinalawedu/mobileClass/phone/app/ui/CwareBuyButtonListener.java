/*
 * Opens the shopping screen from the courseware screen, passing the subject id under key subjectId
 * and the source string "CwareActivity" under key from.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;

class CwareBuyButtonListener implements View.OnClickListener {
	final CwareActivity activity;
	CwareBuyButtonListener(CwareActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ShoppingActivity.class);
		intent.putExtra("subjectId", activity.subjectId);
		intent.putExtra("from", "CwareActivity");
		activity.startActivity(intent);
	}
}
