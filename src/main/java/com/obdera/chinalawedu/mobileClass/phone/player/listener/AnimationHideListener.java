/*
 * Hides a view once its animation ends, so an exit animation finishes before the view disappears.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class AnimationHideListener implements AnimationListener {
	private View view;

	public AnimationHideListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// clearAnimation detaches the finished animation before the visibility changes.
		view.clearAnimation();
		// INVISIBLE, not GONE, so the view keeps its layout space.
		view.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
