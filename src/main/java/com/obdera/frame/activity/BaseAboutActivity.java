package com.obdera.frame.activity;

/**
 * 关于我们
 */
public abstract class BaseAboutActivity extends BaseTitleActivity {

}
