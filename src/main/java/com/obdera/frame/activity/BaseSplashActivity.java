/*
 * Splash screen base class. While its views are set up, it loads plugins, saves a launch record to
 * the session, starts AppService and schedules jumpToMain after splashDelayMillis. The delay runs
 * through a SplashTimerTask posted on the activity's handler, and the back key does nothing while
 * the splash is shown. checkUpdate runs an UpdateTask on a new thread. onResume and onPause also
 * report to JPush.
 */
package com.obdera.frame.activity;

import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.obdera.frame.app.AppService;
import com.obdera.frame.session.SessionManager;
import com.obdera.frame.db.UpdateCallback;
import com.obdera.frame.db.UpdateTask;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.Date;

/**
 * 启动时的闪屏页面
 */

public abstract class BaseSplashActivity extends BaseActivity {

	/**
	 * Static and non-final, so any code can change the delay as long as it does so before
	 * initViews schedules the jump.
	 */
	public static int splashDelayMillis = 1500; // 闪屏页跳转的延时，默认1.5秒

	// 各种控件初始化
	@Override
	protected void initViews() {
		// 加载必需的plugin
		((BaseApplication) activity.getApplication()).initPlugins();

		// 记录启动记录
		saveLaunchRecord();

		startAppService(); // 启动后台服务

		startSplashTimer(); // 启动跳转定时器
	}

	/** 保存启动信息 */
	private void saveLaunchRecord() {
		// 获取网络类型和系统时间
		String network = NetworkUtil.isWifi(activity) ? "wifi" : NetworkUtil.isConnected(activity) ? "mobile" : "";
		String dateTime = DateUtil.formatDateTime(new Date());
		// 拼装启动信息数据
		StringBuilder recordBuilder = new StringBuilder();
		// The record takes the form network#dateTime, for example "wifi#" followed by the
		// formatted time. The network part is empty when the device is not connected.
		recordBuilder.append(network);
		recordBuilder.append("#");
		recordBuilder.append(dateTime);
		// 保存启动信息
		String launchRecord = recordBuilder.toString();
		SessionManager.getInstance().saveLaunchRecord(launchRecord);
	}

	/** 启动后台服务 */
	private void startAppService() {
		Intent intent = new Intent(activity, AppService.class);
		activity.startService(intent);
	}

	/** 延时后跳转 */
	private void startSplashTimer() {
		// Reuses a handler that a subclass created in initHandler, which BaseActivity calls before
		// initViews.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new SplashTimerTask(this), splashDelayMillis);
	}

	// 闪屏结束后跳转
	protected abstract void jumpToMain();

	// 控制手机的返回键的方法
	@Override
	public void onBackPressed() {

	}

	// 各种资源的销毁
	@Override
	protected void releaseResources() {

	}

	public void checkUpdate(UpdateCallback callback) {
		if (callback != null) {
			// A null callback starts no thread at all.
			new Thread(new UpdateTask(callback)).start();
		}
	}

	// /////////////////////////////极光推送/////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	// /////////////////////////////极光推送/////////////////////////////////
}
