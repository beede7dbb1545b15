/*
 * Last slide-out step, attached to slideOut280. When it ends the view is hidden and no further
 * animation starts, so the cascade stops here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOut280Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View hiddenView;
	SlideOut280Listener(TabController controller,View value)
	{
		this.controller=controller;
		hiddenView=value;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		hiddenView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}



}
