/*
 * Second-to-last slide-out step, attached to slideOut380. At the end it hides the fourth view and
 * starts slideOut280 on the fifth, whose own listener then ends the cascade.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOut380Listener implements Animation.AnimationListener{

	final TabController controller;
	private final View hiddenView;
	private final View nextView;
	SlideOut380Listener(TabController controller,View value1,View value2)
	{
		this.controller=controller;
		hiddenView=value1;
		nextView=value2;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		/*消失和显示是按照相反的顺序进行的*/
		//获得当前View，并将其隐藏起来
		hiddenView.setVisibility(View.INVISIBLE);
		//获得下一个View,并将其加入动画
		nextView.startAnimation(controller.slideOut280);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	

}
