/*
 * Handles a successful list response for FaqAllListActivity. It re-enables both pull gestures,
 * hides the progress dialog and calls initReceivers, then branches on the result. A null list
 * shows a failure toast. An empty list either reports that there is no more data and disables
 * pull-load, or reports that there are no questions yet. A non-empty list is appended and then
 * either rebound or signalled to the adapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import java.util.List;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.lib.widget.ToastUtil;

class FaqAllListResponseListener implements Response.Listener<List<FaqEntity>> {
	final FaqAllListActivity activity;

  FaqAllListResponseListener(FaqAllListActivity activity) {
    this.activity = activity;
	}
	
  @Override
	public void onResponse(List<FaqEntity> list) {
		activity.faqListView.setPullRefreshEnable(true);
		activity.faqListView.setPullLoadEnable(true);
    activity.hideProgress();
    activity.initReceivers();
		if (list == null) {
      ToastUtil.showToast(activity.context,
					"获取数据失败");
		} else if (list.size() == 0) {
      if (activity.loadingMore) {
        ToastUtil.showMessage(activity.context,
						"没有更多数据了");
        // Overrides the enable done at the top, so pull-load stays off once a load-more returns
        // nothing.
        activity.faqListView.setPullLoadEnable(false);
        activity.loadingMore = false;
      } else {
        if (activity.refreshing) {
          activity.faqList.clear();
          activity.showList(activity.context, activity.faqList);
          activity.refreshing = false;
        }
        ToastUtil.showMessage(activity.context, "您还没有问题");
      }
		} else {
      // Appends to activity.faqList, and this listener never clears it, so a refresh shows
      // whatever the list already held plus the new page.
      activity.faqList.addAll(list);

      // refreshing is checked first, and each flag is cleared only in its own branch. On a null
      // result neither flag is reset here.
      if (activity.refreshing) {
        activity.showList(activity.context, activity.faqList);
        activity.refreshing = false;
      } else if (activity.loadingMore) {
        activity.adapter.notifyDataSetChanged();
        activity.loadingMore = false;
      } else {
        activity.showList(activity.context, activity.faqList);
			}
		}
	}
}
