/*
 * Consumes every group click in the shop's expandable list; returning true stops the list's
 * default expand and collapse on tap.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.view.View;
import android.widget.ExpandableListView;

/** 购物模块的分组点击器 */
class ShoppingGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ShoppingActivity activity;
	
	ShoppingGroupClickListener(ShoppingActivity activity) {
		this.activity = activity;
    }
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
