/*
 * Runs a staggered vertical slide of five views: each shared TranslateAnimation moves one view by
 * a fixed pixel offset, and its listener starts the next animation on the neighbouring view when
 * it ends. setViews must run before startSlideIn or startSlideOut, because it stores the views and
 * wires the listeners. Sliding in goes from the fifth view to the first, and sliding out from the
 * first to the fifth.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 动画控制类
 */
public class TabController {
	/**
	 * These are set only by setViews and stay null until then, so starting either cascade earlier
	 * throws a NullPointerException.
	 */
	public View firstView,secondView,thirdView,fourthView,fifthView;
//控制每个view按指定时间长度出现
	TranslateAnimation slideIn680,slideIn580,slideIn480,slideIn380;
	private TranslateAnimation slideIn280;
	//控制每个view按指定时间长度移除
	private TranslateAnimation slideOut680;
	TranslateAnimation slideOut580,slideOut480,slideOut380,slideOut280;

	public TabController()
	{
		if(slideIn680==null)
		{
			// The Y offsets run from 280 to 680 pixels below the final place, and a view that
			// starts farther away takes longer. The 280 step takes 10 ms and the 680 step takes
			// 100 ms, so a full chained slide-in lasts 10+20+50+70+100 = 250 ms.
			slideIn680=new TranslateAnimation(0.0f,0.0f,680f,0.0f);
			slideIn680.setDuration(100);
		}
		if(slideIn580==null)
		{
			slideIn580=new TranslateAnimation(0.0f,0.0f,580f,0.0f);
			slideIn580.setDuration(70);
		}
		if(slideIn480==null)
		{
			slideIn480=new TranslateAnimation(0.0f,0.0f,480f,0.0f);
			slideIn480.setDuration(50);
		}
		if(slideIn380==null)
		{
			slideIn380=new TranslateAnimation(0.0f,0.0f,380f,0.0f);
			slideIn380.setDuration(20);
		}
		if(slideIn280==null)
		{
			slideIn280=new TranslateAnimation(0.0f,0.0f,280f,0.0f);
			slideIn280.setDuration(10);
		}

		if(slideOut680==null)
		{
			// Slide-out mirrors this. The first view drops 680 pixels in 10 ms, and each later
			// view moves less but more slowly, ending with the fifth view at 280 pixels in 100 ms,
			// again 250 ms in all.
			slideOut680=new TranslateAnimation(0.0f,0.0f,0.0f,680f);
			slideOut680.setDuration(10);
		}
		if(slideOut580==null)
		{
			slideOut580=new TranslateAnimation(0.0f,0.0f,0.0f,580f);
			slideOut580.setDuration(20);
		}
		if(slideOut480==null)
		{
			slideOut480=new TranslateAnimation(0.0f,0.0f,0.0f,480f);
			slideOut480.setDuration(50);
		}
		if(slideOut380==null)
		{
			slideOut380=new TranslateAnimation(0.0f,0.0f,0.0f,380f);
			slideOut380.setDuration(70);
		}
		if(slideOut280==null)
		{
			slideOut280=new TranslateAnimation(0.0f,0.0f,0.0f,280f);
			slideOut280.setDuration(100);
		}
	}

	/*指针指向5个view同时设置监听*/
	public void setViews(View v1,View v2,View v3,View v4,View v5)
	{
		firstView=v1;
		secondView=v2;
		thirdView=v3;
		fourthView=v4;
		fifthView=v5;

		// Each listener gets the view its own animation moves and the view that runs the next
		// step. Calling setViews again replaces all ten listeners on the same shared animations.
		slideIn280.setAnimationListener(new SlideIn380Listener(this,v4,v5));
		slideIn380.setAnimationListener(new SlideIn480Listener(this,v3,v4));
		slideIn480.setAnimationListener(new SlideIn580Listener(this,v2,v3));
		slideIn580.setAnimationListener(new SlideIn680Listener(this,v1,v2));
		slideIn680.setAnimationListener(new ValueDispatcher(this,v1));
		slideOut680.setAnimationListener(new SlideOut680Listener(this,v1,v2));
		slideOut580.setAnimationListener(new SlideOut580Listener(this,v2,v3));
		slideOut480.setAnimationListener(new SlideOut480Listener(this,v3,v4));
		slideOut380.setAnimationListener(new SlideOut380Listener(this,v4,v5));
		slideOut280.setAnimationListener(new SlideOut280Listener(this,v5));
	}
	public void startSlideIn()
	{
		// The chain starts with the fifth view, and the listeners carry it up to the first.
		fifthView.startAnimation(slideIn280);
	}
	public void startSlideOut()
	{
		// The chain starts with the first view, and each end callback hides a view and moves on
		// toward the fifth.
		firstView.startAnimation(slideOut680);
	}
	/*不播放动画，直接隐藏5个view*/
	public void reset()
	{
		firstView.setVisibility(View.INVISIBLE);
		secondView.setVisibility(View.INVISIBLE);
		thirdView.setVisibility(View.INVISIBLE);
		fourthView.setVisibility(View.INVISIBLE);
		fifthView.setVisibility(View.INVISIBLE);
	}

}
