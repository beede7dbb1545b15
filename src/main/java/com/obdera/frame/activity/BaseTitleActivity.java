package com.obdera.frame.activity;

/**
 * 带顶部标题的基类
 */
public abstract class BaseTitleActivity extends BaseActivity {

}
