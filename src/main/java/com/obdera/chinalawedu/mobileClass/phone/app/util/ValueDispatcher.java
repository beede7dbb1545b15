/*
 * Last slide-in step, attached to slideIn680. The first view becomes visible as it starts moving,
 * and no further animation starts when it ends, so the cascade stops here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class ValueDispatcher implements Animation.AnimationListener{

	final TabController controller;
	private final View shownView;
	ValueDispatcher(TabController controller,View value)
	{
		this.controller=controller;
		shownView=value;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		shownView.setVisibility(View.VISIBLE);
	}

}
