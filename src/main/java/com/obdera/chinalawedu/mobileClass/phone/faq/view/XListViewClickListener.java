/*
 * Passes every click on the view it is attached to straight on to XListView.handleClick.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
	final XListView listView;

	XListViewClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.handleClick();
	}
}
