/*
 * Keeps the collect screen in step with paging by recording the page index and showing that
 * question's title. The slide menu can open only on the first page (position 0); on position 3,
 * for example, sliding is turned off.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

class CollectPageListener implements ViewFlow.ViewFlowListener {

	CollectPageListener(final AbstractCollectActivity activity) {
		this.activity = activity;
	}

	private final AbstractCollectActivity activity;	
	
	@Override
	public void onSwitched(View view, int position) {
		activity.currentIndex = position;
		QuestionItem topItem = activity.questions.get(position);
		activity.subjectName.setText(topItem.title);
		
		if (position == 0) {
			activity.slideMenu.setSlideEnabled(true);
		} else {
			activity.slideMenu.setSlideEnabled(false);
		} 
	}
}
