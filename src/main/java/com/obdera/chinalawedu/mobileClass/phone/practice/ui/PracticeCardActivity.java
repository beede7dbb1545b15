/*
 * Empty screen: every hook BaseActivity requires is overridden with no body, so nothing is set up.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

public class PracticeCardActivity extends BaseActivity {

	public PracticeCardActivity() {
		super();
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void loadData() {

	}

}
