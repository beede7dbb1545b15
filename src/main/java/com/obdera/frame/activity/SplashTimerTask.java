/*
 * Runnable posted by the splash screen's handler. When it fires, it calls jumpToMain on that
 * splash activity.
 */
package com.obdera.frame.activity;

/**
 * 跳转定时任务
 */
class SplashTimerTask implements Runnable {

	private final BaseSplashActivity activity;

	SplashTimerTask(BaseSplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.jumpToMain();
	}
}
