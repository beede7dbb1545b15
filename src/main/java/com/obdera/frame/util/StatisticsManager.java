/*
 * Eagerly created singleton that sets up the Umeng analytics SDK once. init turns on the SDK's
 * debug mode to match LogUtils.debugEnabled, then marks itself initialized so later calls return
 * without effect. A call with a null context returns early and does not mark it initialized.
 */
package com.obdera.frame.util;

import android.content.Context;

import com.obdera.frame.log.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计（友盟）：Application启动时初始化，各Activity在onResume/onPause中统计页面
 */
public class StatisticsManager {

	private static final StatisticsManager instance = new StatisticsManager();

	private boolean initialized;

	private StatisticsManager() {
	}

	public static StatisticsManager getInstance() {
		return instance;
	}

	/**
	 * 初始化统计，调试时打开统计SDK的调试日志
	 */
	public synchronized void init(Context context) {
		if (initialized || context == null) {
			return;
		}
		MobclickAgent.setDebugMode(LogUtils.debugEnabled);
		initialized = true;
		LogUtils.info("StatisticsManager", "统计初始化完成");
	}
}
