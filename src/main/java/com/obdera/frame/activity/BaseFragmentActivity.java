/*
 * Fragment-capable counterpart of BaseActivity: onCreate registers the activity with the shared
 * ActivityManager and then calls its hooks in the order layout, views, title, data, extras,
 * listeners, fill. Unlike BaseActivity, views and title are built before data, and no online-time
 * tracking is done. onResume and onPause only report to MobclickAgent.
 */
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
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this); // 加入ActivityManager，退出应用时一并关闭
        initLayout(); // 布局
        initViews(); // 视图
        initTitle(); // 标题
        initData(); // 数据
        initExtras(); // 其余控件
        initListeners(); // 监听器
        fillViews(); // 填充视图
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
        // The entry is removed only when isFinishing() is true, so a destroy caused by recreation
        // leaves the stack entry in place.
        if (isFinishing()) {
            ((BaseApplication) getApplication()).getActivityManager().finishActivity(this); // 移出ActivityManager
        }
        // Cleared after super.onDestroy, so code that runs after destruction must not rely on
        // context.
        context = null;
    }

    protected void initParams() {
    }

    // 设置布局
    protected void initLayout() {
    }

    // 各种控件初始化
    protected void initViews() {
    }

    // 其余控件初始化
    protected void initExtras() {
    }

    // 各种控件的事件监听
    protected void initListeners() {
    }

    // 逻辑和数据
    protected void initData() {
    }

    // 用数据填充控件
    protected void fillViews() {
    }

    // 加载标题，如果有的话
    protected void initTitle() {
    }
}
