/*
 * Keeps a process-wide stack of activities so the app can count them, find the most recently
 * pushed one, and finish them all. Base activities push themselves in onCreate and leave through
 * finishActivity, which finishes the activity and then removes it from the stack.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import com.obdera.frame.log.LogUtils;

import java.util.Stack;

public class ActivityManager {

	private static ActivityManager instance = null;
	private static Stack<Activity> activityStack = null;
	protected final String tag = "ActivityManager";

	private ActivityManager() {

	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public int getActivityCount() {
		if ((activityStack == null) || activityStack.empty()) {
			return 0;
		}
		return activityStack.size();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			LogUtils.info(tag, "销毁Activity:%s", activity.getClass().getName());
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public Activity getTopActivity() {
		if ((activityStack == null) || activityStack.empty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
		LogUtils.info(tag, "添加Activity:%s", activity.getClass().getName());
	}

	public void finishAllActivities() {
		Activity activity = null;
		// Each pass removes the current top through finishActivity, so the loop ends once
		// getTopActivity finds the stack empty and returns null.
		while ((activity = getTopActivity()) != null) {
			finishActivity(activity);
		}
	}

}
