/*
 * Slide-in step attached to slideIn580. It shows the second view as that view starts moving and,
 * when done, starts slideIn680 on the first view, the longest step at 100 ms.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideIn680Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View animatedView;
	private final View shownView;
	SlideIn680Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		animatedView=value1;
		shownView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		animatedView.startAnimation(controller.slideIn680);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		shownView.setVisibility(View.VISIBLE);
	}
	

}
