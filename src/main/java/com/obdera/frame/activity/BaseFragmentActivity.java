package com.obdera.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected String tag = "BaseFragmentActivity";
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        tag = getClass().getName();
        context = this;
        initViews(); // 视图
        initTitle(); // 标题
        initListeners(); // 监听器
        initData(); // 数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    protected abstract void initParams();

    // 各种控件初始化
    protected abstract void initViews();

    // 各种控件的事件监听
    protected abstract void initListeners();

    // 逻辑和数据
    protected abstract void initData();

    // 加载标题，如果有的话
    protected abstract void initTitle();
}
