/*
 * Slide-in step that TabController attaches to slideIn280. The view running that animation becomes
 * visible as it starts, and when it ends the other view begins the controller's shared slideIn380.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideIn380Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View animatedView;
	private final View shownView;
	SlideIn380Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		animatedView=value1;
		shownView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		//开始view出现 
		animatedView.startAnimation(controller.slideIn380);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		shownView.setVisibility(View.VISIBLE);
	}

	
	

}
