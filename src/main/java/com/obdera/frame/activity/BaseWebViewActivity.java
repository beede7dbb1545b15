package com.obdera.frame.activity;

/**
 * 加载URL网页的基类
 */
public abstract class BaseWebViewActivity extends BaseTitleActivity {

}
