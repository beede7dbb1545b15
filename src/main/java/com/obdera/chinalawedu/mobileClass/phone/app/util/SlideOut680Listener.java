/*
 * First slide-out step, attached to slideOut680. When the moving view finishes it is hidden, and
 * the next view starts the controller's slideOut580.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOut680Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View hiddenView;
	private final View nextView;
	SlideOut680Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		hiddenView=value1;
		nextView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation does not keep its end offset, so without this the view would reappear in
		// its original place.
		hiddenView.setVisibility(View.INVISIBLE);
		nextView.startAnimation(controller.slideOut580);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}



}
