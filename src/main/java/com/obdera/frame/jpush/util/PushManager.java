/*
 * Singleton wrapper over JPush settings that sets the daily hours in which pushes are allowed.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送设置管理，封装极光推送的接口
 */
public class PushManager {

	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * 设置每天允许推送的时段（每周七天都生效）
	 * 
	 * @param startHour 开始时刻 0-23
	 * @param endHour 结束时刻 0-23
	 */
	public void setPushTime(Context context, int startHour, int endHour) {
		// Adds days 0 through 6, so the same start and end hours apply to every day of the week;
		// the hours are passed to JPush unchecked.
		Set<Integer> days = new HashSet<Integer>();
		for (int i = 0; i < 7; i++) {
			days.add(i);
		}
		JPushInterface.setPushTime(context, days, startHour, endHour);
	}
}
