/*
 * Opens FaqDetailsActivity for a tapped row of the FAQ list. It passes the row's FaqEntity and the
 * owning view's video and point context, and applies a custom enter animation.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

class FaqItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final FaqQuestionListView owner;

	FaqItemClickListener(FaqQuestionListView view) {
		owner = view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		FaqEntity entity = (FaqEntity) owner.listView.getItemAtPosition(arg2);
		Intent intent = new Intent(owner.activity, FaqDetailsActivity.class);
		// This sends the same FROM value as FaqTopicItemClickListener, so the details screen
		// treats both launches alike.
		intent.putExtra("FROM", "FaqTopicListActivity");
		intent.putExtra("question", entity);
		intent.putExtra("videoID", owner.videoId);
		intent.putExtra("pointID", owner.pointId);
		intent.putExtra("videoName", owner.videoName);
		intent.putExtra("pointName", owner.pointName);
		owner.activity.startActivity(intent);
		// overridePendingTransition has to come right after startActivity for the animation to
		// apply to this transition.
		owner.activity.overridePendingTransition(R.anim.anim_up, R.anim.major_anim);
	}

}
