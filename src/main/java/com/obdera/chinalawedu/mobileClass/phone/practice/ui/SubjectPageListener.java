/*
 * Records the subject screen's current page and enables the slide menu only on the first page,
 * position 0. Any other page, such as 2, turns sliding off.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

class SubjectPageListener implements ViewFlow.ViewFlowListener {
	
	SubjectPageListener(final SubjectWrongCollectActivity activity) {
		this.activity = activity;
	}

	private final SubjectWrongCollectActivity activity;
	
	@Override
	public void onSwitched(View view, int position) {
		activity.currentIndex = position;

		if (position == 0) {
			activity.slideMenu.setSlideEnabled(true);
		} else {
			activity.slideMenu.setSlideEnabled(false);
		}
	}
}
