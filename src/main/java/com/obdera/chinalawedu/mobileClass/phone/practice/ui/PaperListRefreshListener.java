/*
 * Pull-to-refresh listener for the paper list: a refresh asks PaperListAcitvity to request papers
 * again, while load-more does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import com.obdera.lib.widget.XListView;

class PaperListRefreshListener implements XListView.XListRefreshListener {
	final PaperListAcitvity activity;

	PaperListRefreshListener(PaperListAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestPapers();
	}

	@Override
	public void onLoadMore() {
	}
}
