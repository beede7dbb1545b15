/*
 * Slide-out step attached to slideOut480. At the end it hides the third view and starts the
 * controller's slideOut380 on the fourth view, continuing toward the fifth.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOut480Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View hiddenView;
	private final View nextView;
	SlideOut480Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		hiddenView=value1;
		nextView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		hiddenView.setVisibility(View.INVISIBLE);
		// The next step moves 380 pixels over 70 ms, slower than this one.
		nextView.startAnimation(controller.slideOut380);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	

}
