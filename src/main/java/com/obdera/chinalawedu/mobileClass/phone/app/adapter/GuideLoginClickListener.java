/*
 * Forwards a guide page's login click to the GuidePagerAdapter's listener, which must be set
 * before clicks arrive.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.view.View;

class GuideLoginClickListener implements View.OnClickListener {

	final GuidePagerAdapter pager;

	GuideLoginClickListener(GuidePagerAdapter pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		pager.listener.onLoginClick(v);
	}
}
