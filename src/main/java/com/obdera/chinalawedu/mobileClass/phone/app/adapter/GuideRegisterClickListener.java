/*
 * Forwards a guide page's register click to the GuidePagerAdapter's listener, which must be set
 * before clicks arrive.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.view.View;

class GuideRegisterClickListener implements View.OnClickListener {

	GuideRegisterClickListener(GuidePagerAdapter pager) {
		this.pager = pager;
	}

	final GuidePagerAdapter pager;

	@Override
	public void onClick(View v) {
		pager.listener.onRegisterClick(v);
	}
}
