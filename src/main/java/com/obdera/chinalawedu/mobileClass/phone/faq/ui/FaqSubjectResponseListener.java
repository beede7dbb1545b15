package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

class FaqSubjectResponseListener implements com.android.volley.s.c<List<FaqEntity>> {

	final FaqSubjectActivity	activity;

	FaqSubjectResponseListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(List<FaqEntity> response) {
		activity.listView.setPullRefreshEnable(true);
		activity.listView.setPullLoadEnable(true);
		activity.hideLoadingDialog();
		activity.stopListLoading();
		if (response == null) {
			ToastUtil.showToast(activity.activityContext, "获取数据失败");
		} else {
			if (response.size() == 0) {
				if (activity.isLoadingMore) {
					ToastUtil.showShortToast(activity.mContext, "没有更多数据了");
					activity.listView.setPullLoadEnable(false);
				} else {
					ToastUtil.showShortToast(activity.mContext, "您还没有问题");
				}
			} else {
				if (activity.isRefreshing) {
					activity.faqList.clear();
					activity.faqList.addAll(response);
					activity.showList(activity.activityContext, activity.faqList);
					activity.isRefreshing = false;
				} else if (activity.isLoadingMore) {
					activity.faqList.addAll(response);
					activity.adapter.notifyDataSetChanged();
					activity.isLoadingMore = false;
				} else {
					// 首次加载
					activity.faqList.addAll(response);
					activity.showList(activity.activityContext, activity.faqList);
				}
			}
		}
	}

}
