/*
 * Forwards a menu entry's button click to the MenuAdapter's listener, which must be set first.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final MenuAdapter adapter;

	MenuItemClickListener(MenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(v);
	}
}
