/*
 * Groups the title, center and control views so they are shown or hidden together, skipping any
 * that are null.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.utils;

import android.view.View;

/**
 * 播放器控制面板：保存需要一起显示或隐藏的控件
 */
public class PlayerConfig {

	/**
	 * Empty until setViews is called, so showViews and hideViews do nothing before then.
	 */
	private View[] views = new View[0];

	/**
	 * 设置控制面板的控件，可以为null
	 */
	public void setViews(View titleView, View centerView, View controlView) {
		views = new View[] { titleView, centerView, controlView };
	}

	public void showViews() {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideViews() {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
