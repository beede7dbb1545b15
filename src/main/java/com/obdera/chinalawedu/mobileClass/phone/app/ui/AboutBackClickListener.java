/*
 * Click listener that closes the AboutActivity it was given by calling finish on it.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 关闭页面监听
 *
 */
class AboutBackClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutBackClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
