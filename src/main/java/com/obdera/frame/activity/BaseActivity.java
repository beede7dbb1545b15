/*
 * Base activity that fixes the order of setup hooks and ties each screen into the shared
 * ActivityManager and the session's online-time counter. onCreate registers the activity and loads
 * the config properties, then calls the overridable hooks: layout, handler, data, views,
 * listeners, title, completion. onResume and onPause bracket a visible period whose length in
 * seconds is added to the session's online time. onDestroy and the back key take the activity out
 * of the manager.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.session.SessionManager;
import com.obdera.frame.log.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected String logTag = "BaseActivity";
    protected long pageStartTime = 0;
    protected Properties properties;
    public BaseActivity activity;

    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams runs before logTag and activity are assigned, so an override there still sees
        // the default tag and a null activity field.
        initParams();
        logTag = getClass().getName();
        activity = this;
        // The application object must be a BaseApplication subclass, or this cast throws
        // ClassCastException.
        ActivityManager am = ((BaseApplication) getApplication()).getActivityManager();
        am.pushActivity(this);
        properties = AppConfig.getInstance().getProperties(); // 加载配置文件
        setContentLayout(); // 布局
        initHandler();
        initData(); // 数据
        initViews(); // 视图
        initListeners(); // 监听器
        initTitle(); // 标题
        onInitComplete();
        LogUtils.info(logTag, "创建");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(logTag, "重新显示");
        MobclickAgent.onResume(activity);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info(logTag, "暂停");
        MobclickAgent.onPause(activity);
        long onlineTime = SessionManager.getInstance().getOnlineTime();
        // Integer division truncates to whole seconds: a 2,900 ms visit adds 2 seconds, and any
        // visit under 1,000 ms adds nothing.
        long pageShowTime = (System.currentTimeMillis() - pageStartTime) / 1000;
        SessionManager.getInstance().setOnlineTime(onlineTime + pageShowTime);
        LogUtils.info(logTag, "界面显示时长："+String.valueOf(pageShowTime)+"秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 旋转屏幕等重建时不在此结束（finish会结束重建后的界面）
        if (isFinishing()) {
            ActivityManager am = ((BaseApplication) getApplication()).getActivityManager();
            am.finishActivity(this);
        }
        releaseResources();
        LogUtils.info(logTag, "销毁");
    }

    protected void initParams() {
    }

    // 设置布局
    protected void setContentLayout() {
    }

    // 创建Handler
    protected void initHandler() {
    }

    // 各种资源的销毁
    protected void releaseResources() {
    }

    // 各种控件初始化
    protected void initViews() {
    }

    // 各种控件的事件监听
    protected void initListeners() {
    }

    // 逻辑和数据
    protected void initData() {
    }

    // 加载标题，如果有的话
    protected void initTitle() {
    }

    // 初始化完成
    protected void onInitComplete() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, and the manager call then also
        // removes it from the stack.
        super.onBackPressed();
        ActivityManager am = ((BaseApplication) getApplication()).getActivityManager();
        am.finishActivity(this);
    }

}
