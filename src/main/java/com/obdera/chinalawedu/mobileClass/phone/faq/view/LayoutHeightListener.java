/*
 * After a layout pass, copies the height of XListView's measuredView into its viewHeight, then
 * unregisters itself so the height is taken only once.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.view.ViewTreeObserver;

class LayoutHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	LayoutHeightListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		// 获取控件的高度
		listView.viewHeight = listView.measuredView.getHeight();
		// 获取视图树
		ViewTreeObserver observer = listView.getViewTreeObserver();
		observer.removeGlobalOnLayoutListener(this);
	}
}
