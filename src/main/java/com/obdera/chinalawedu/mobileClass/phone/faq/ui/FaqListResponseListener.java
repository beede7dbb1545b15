/*
 * Shows the FAQ list returned for a video in FaqQuestionListView. If the list is empty or missing,
 * it shows the ask-a-question panel instead.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class FaqListResponseListener implements com.android.volley.Response.Listener<FaqDetail> {
	final FaqQuestionListView owner;

	FaqListResponseListener(FaqQuestionListView view) {
		owner = view;
	}

	@Override
	public void onResponse(FaqDetail response) {
		owner.loadingLayout.setVisibility(View.GONE);
		owner.stopLoading();
		owner.questions = (ArrayList<FaqEntity>) response.getFaqList();
		owner.askLayout.setVisibility(View.GONE);
		owner.listView.setVisibility(View.VISIBLE);
		// loaded is set before the emptiness check, so an empty result still counts as loaded.
		owner.loaded = true;
		if (owner.questions != null && owner.questions.size() > 0) {
			// Both branches rebind the adapter. The refresh branch also clears refreshing, so the
			// next plain loadData shows the loading layout again.
			if (owner.refreshing) {
				owner.bindAdapter();
				owner.refreshing = false;
			} else {
				owner.bindAdapter();
			}
		} else {
			owner.listView.setVisibility(View.GONE);
			owner.askLayout.setVisibility(View.VISIBLE);
			ToastUtil.showToast(owner.activity, "没有答疑，请提问");
		}
	}
}
