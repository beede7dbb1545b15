/*
 * Merges a page of FaqEntity results into FaqSubjectActivity's faqList according to which flag is
 * set. refreshing replaces the list, loadingMore appends to it, and neither flag means a first
 * load. Pull gestures are re-enabled and progress is hidden before any branch runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

class FaqSubjectResponseListener implements com.android.volley.Response.Listener<List<FaqEntity>> {

	final FaqSubjectActivity	activity;

	FaqSubjectResponseListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqEntity> response) {
		activity.faqListView.setPullRefreshEnable(true);
		activity.faqListView.setPullLoadEnable(true);
		activity.hideProgress();
		activity.initReceivers();
		// A null response counts as a failure. An empty one means either no further pages or no
		// questions at all.
		if (response == null) {
			ToastUtil.showToast(activity.context, "获取数据失败");
		} else {
			if (response.size() == 0) {
				// An empty load-more page turns off pull-to-load, so the user cannot keep
				// requesting pages that return nothing.
				if (activity.loadingMore) {
					ToastUtil.showShortToast(activity.context, "没有更多数据了");
					activity.faqListView.setPullLoadEnable(false);
					activity.loadingMore = false;
				} else {
					if (activity.refreshing) {
						activity.faqList.clear();
						activity.showList(activity.context, activity.faqList);
						activity.refreshing = false;
					}
					ToastUtil.showShortToast(activity.context, "您还没有问题");
				}
			} else {
				if (activity.refreshing) {
					activity.faqList.clear();
					activity.faqList.addAll(response);
					activity.showList(activity.context, activity.faqList);
					activity.refreshing = false;
				} else if (activity.loadingMore) {
					activity.faqList.addAll(response);
					// Appending only notifies the existing adapter, whereas the other branches
					// rebind through showList.
					activity.adapter.notifyDataSetChanged();
					activity.loadingMore = false;
				} else {
					// 首次加载
					activity.faqList.addAll(response);
					activity.showList(activity.context, activity.faqList);
				}
			}
		}
	}

}
