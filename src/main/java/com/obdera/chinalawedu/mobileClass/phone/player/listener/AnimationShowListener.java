/*
 * Makes a view visible only when its animation finishes, so the view keeps its earlier visibility
 * while the animation runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class AnimationShowListener implements AnimationListener {
	private View view;

	public AnimationShowListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Unlike the hide listener, the finished animation is not cleared here.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
