/*
 * Concrete BaseActivity in which every hook ends up empty, so it sets no layout and gets only the
 * base registration and tracking.
 */
package com.obdera.frame.activity;

public class BasePathActivity extends BaseActivity {

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {

    }
}
