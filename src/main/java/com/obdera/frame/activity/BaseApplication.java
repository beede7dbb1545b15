/*
 * Application base class that runs the one-time startup sequence and holds process-wide statics:
 * the context, the Volley request queue and the ActivityManager. onCreate sets the static instance
 * and appContext first, because the later init steps read appContext. It then runs config,
 * session, logging, plugins, statistics, API cache, database, activity manager and push setup in
 * that order. Subclasses supply the config and plugin steps. The request helpers tag each request
 * so that cancelAll can drop a whole group at once.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.cache.ApiCache;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.frame.session.SessionManager;
import com.obdera.frame.log.FileLogger;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.log.LogcatLogger;
import com.obdera.frame.util.AppInfo;
import com.obdera.frame.util.DeviceInfo;
import com.obdera.frame.util.StatisticsManager;

/**
 * 创建Application
 * 
 */

public abstract class BaseApplication extends Application {

	public static Context appContext; // 应用上下文
	public static String domainSuffix = "@mail.example"; // 域名后缀名称
	private static BaseApplication instance; // 单例对象
	private static RequestQueue requestQueue; // 请求队列
	private static ActivityManager activityManager = null; // 任务栈管理

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this;
		// 初始化步骤
		initConfig();
		initUserData();
		initLogger(); // 日志
		initPlugins(); // 优先于initStatistics();
		initStatistics(); // 初始化统计模块
		initLibrary();
		initCacheManager();
		initActivityManager();
		initPush();
		LogUtils.info(tag, "创建");
	}

	/** 得到Application对象 */
	public static synchronized BaseApplication getInstance() {
		return instance;
	}

	protected void initActivityManager() {
		if (activityManager == null) {
			activityManager = ActivityManager.getInstance();
		}
	}

	protected void initCacheManager() {
		// 初始化数据库
		DatabaseManager.getInstance().init(appContext);
	}

	protected void initLibrary() {
		// 初始化缓存
		ApiCache.init(appContext);
	}

	/**
	 * 获取Volley的请求队列
	 */
	public static RequestQueue getRequestQueue() {
		// Created lazily on first use, so it relies on appContext having been set by onCreate.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(appContext);
		}
		return requestQueue;
	}

	/**
	 * 增加请求队列
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// 队列标签，如果未指定取默认值
		request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
		LogUtils.info(this.tag, "添加请求队列: %s", request.getUrl());
		getRequestQueue().add(request);
	}

	/**
	 * 增加请求队列,取默认标签
	 * 
	 * @param request
	 * @param <T>
	 */
	public <T> void addToRequestQueue(Request<T> request) {
		// Uses the application's own tag field, so cancelAll called with that string drops every
		// request added through this overload.
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	/**
	 * 终止请求队列
	 */
	public void cancelAll(Object tag) {
		// Does nothing when no request was ever queued, because the queue only exists after the
		// first getRequestQueue call.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
			LogUtils.info(this.tag, "取消请求队列: %s", String.valueOf(tag));
		}
	}

	public ActivityManager getActivityManager() {
		// Makes sure the manager exists even when called before onCreate has reached
		// initActivityManager.
		initActivityManager();
		return activityManager;
	}

	/** 用户数据 */
	protected void initUserData() {
		SessionManager.init(appContext);
	}

	/** 统计 */
	protected void initStatistics() {
		StatisticsManager.getInstance().init(appContext);
	}

	/** 日志 */
	protected void initLogger() {
		// 设置日志
		if (LogUtils.debugEnabled) {
			// The file and Logcat loggers, and the device and app info lines, are added only when
			// debug logging is enabled.
			LogUtils.addLogger(new FileLogger(appContext)); // 记录到文件
			LogUtils.addLogger(new LogcatLogger()); // 记录到Logcat视图
			// 记录基本信息
			LogUtils.info(tag, DeviceInfo.getDeviceInfo(appContext)); // 记录设备信息
			LogUtils.info(tag, AppInfo.getAppInfo(appContext)); // 记录APP信息
		}
	}

	/** 推送 */
	protected void initPush() {
		// Push debug mode is switched on regardless of LogUtils.debugEnabled.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(appContext);
	}

	/** 系统配置文件 */
	protected abstract void initConfig();

	/** 插件 */
	protected abstract void initPlugins();
	
	/** Log Tag */
	public final String tag = "BaseApplication";

}
