/*
 * Switches FaqAllListActivity's tab strip to the all-FAQ tab: it sets the tab background, white
 * text for the subject tab and the accent color for the all tab. It then reloads the subject list
 * for the current uid from dataStore and opens the filter popup after the list has been replaced.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

import java.util.ArrayList;

class FaqAllTabClickListener implements View.OnClickListener {
	final FaqAllListActivity activity;

  FaqAllTabClickListener(FaqAllListActivity activity) {
    this.activity = activity;
	}

  @Override
	public void onClick(View arg0) {

		activity.faqMainLayout
				.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);
		activity.subjectFaqTab.setTextColor(Color.parseColor("#FFFFFF"));
		activity.allFaqTab.setTextColor(Color.parseColor("#ed5322"));
		// A raw cast: whatever loadUserMajors returns must be an ArrayList at runtime, or this line
		// throws.
		activity.subjects = (ArrayList) activity.dataStore.loadUserMajors(PageExtra
				.getUid());
		activity.showFilterPopup();
	}

}
