/*
 * Pull-to-refresh handler for the course list. With a network it reloads through loadOnlineCourses;
 * without one it stops the refresh and shows a connect-network toast. Load-more does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.EListView;

class CourseListScrollListener implements EListView.OnRefreshListener {
	final CourseActivity activity;
	CourseListScrollListener(CourseActivity activity) { this.activity = activity; }
	@Override
	public void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			activity.loadOnlineCourses();
		} else {
			activity.courseWidget.getListView().stopRefresh();
			activity.showToast("请连接网络");
		}
	}
	@Override
	public void onLoadMore() {}
}
