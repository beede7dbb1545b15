/*
 * Slide-in step attached to slideIn480. It shows its view at the start and, at the end, starts the
 * controller's slideIn580 on the next view up the chain.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

/*Animation.AnimationListener是一个接口，分别说明的是Start、End、Repeat三种状态*/
class SlideIn580Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View animatedView;
	private final View  shownView;
	SlideIn580Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		animatedView=value1;
		shownView=value2;
	}
	/*这个是回调的方法*/
	@Override
	public void onAnimationEnd(Animation animation) {
		// The started animation carries its own listener, which continues the chain toward the
		// first view.
		animatedView.startAnimation(controller.slideIn580);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	/*将一个不可见的view设置为可见的*/
	@Override
	public void onAnimationStart(Animation animation) {
		shownView.setVisibility(View.VISIBLE);
	}



}
