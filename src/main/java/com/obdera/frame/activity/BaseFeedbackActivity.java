package com.obdera.frame.activity;

/**
 * 问题反馈
 */
public abstract class BaseFeedbackActivity extends BaseTitleActivity {

}
