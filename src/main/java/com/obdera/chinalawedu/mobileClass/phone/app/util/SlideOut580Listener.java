/*
 * Slide-out step attached to slideOut580. At the end it hides the view that just moved away and
 * hands the chain on by starting slideOut480 on the next view.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOut580Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View hiddenView;
	private final View nextView;
	SlideOut580Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		hiddenView=value1;
		nextView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		hiddenView.setVisibility(View.INVISIBLE);
		// The next step's listener does the hiding for that view, so each view is hidden exactly
		// once.
		nextView.startAnimation(controller.slideOut480);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	

}
