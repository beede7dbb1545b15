/*
 * Slide-in step attached to slideIn380. Its own view turns visible at the start, and at the end
 * the neighbouring view starts the controller's shared slideIn480.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideIn480Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View animatedView;
	private final View shownView;
	SlideIn480Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		animatedView=value1;
		shownView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is read from the controller, so the single instance built there is reused
		// on every run.
		animatedView.startAnimation(controller.slideIn480);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		shownView.setVisibility(View.VISIBLE);
	}



}
