/*
 * Side-menu container and root of R.layout.slidingmenu. Its first child is the menu (slideView),
 * the children added after it are the screen content, which SlideMenuView adds. Opening slides the
 * content to the right by the menu's width and shows the menu; closing slides it back and hides
 * the menu. slideState is 0 when closed, 1 while moving and 2 when opened; the slide runnables of
 * this package finish each step. A tap on the uncovered content closes an open menu.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器
 */
public class SlideHolder extends FrameLayout {

	/** 0 关闭，1 滑动中，2 打开 */
	int slideState = 0;

	/** 菜单 */
	View slideView;

	/** 内容偏移，打开时为菜单宽度 */
	private int offset = 0;

	private boolean slideEnabled = true;

	/** 滑动时长 */
	private static final int duration = 250;

	public SlideHolder(Context context) {
		super(context);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			slideView = getChildAt(0);
			slideView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		slideEnabled = enabled;
		if (!enabled) {
			post(new ResetSlideRunnable(this));
		}
	}

	public boolean isOpened() {
		return slideState == 2;
	}

	public void toggle() {
		if (isOpened()) {
			close();
		} else {
			open();
		}
	}

	public boolean open() {
		if (!slideEnabled || slideState != 0 || slideView == null) {
			return false;
		}
		slideState = 1;
		post(new ShowSlideRunnable(this));
		return true;
	}

	public boolean close() {
		if (slideState != 2) {
			return false;
		}
		slideState = 1;
		post(new HideSlideRunnable(this));
		return true;
	}

	/** 打开：显示菜单，内容右移 */
	void showSlide() {
		slideView.setVisibility(View.VISIBLE);
		offset = getMenuWidth();
		requestLayout();
		animateContent(-offset);
		postDelayed(new SlideOpenedRunnable(this), duration);
	}

	/** 关闭：内容左移复位，然后隐藏菜单 */
	void hideSlide() {
		int from = offset;
		offset = 0;
		requestLayout();
		animateContent(from);
		postDelayed(new SlideClosedRunnable(this), duration);
	}

	/** 立即复位，不播放动画 */
	void resetSlide() {
		offset = 0;
		requestLayout();
		if (slideView != null) {
			new SlideClosedRunnable(this).run();
		} else {
			slideState = 0;
		}
	}

	private int getMenuWidth() {
		return getWidth() * 4 / 5;
	}

	private void animateContent(int fromX) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != slideView) {
				Animation animation = new TranslateAnimation(fromX, 0, 0, 0);
				animation.setDuration(duration);
				child.startAnimation(animation);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (slideView != null && slideView.getVisibility() != View.GONE) {
			int width = getMeasuredWidth() * 4 / 5;
			slideView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			if (child == slideView) {
				child.layout(0, 0, child.getMeasuredWidth(), height);
			} else {
				child.layout(offset, 0, offset + width, height);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时点击内容区域关闭菜单
		if (isOpened() && ev.getX() > offset) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				close();
			}
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isOpened() && ev.getX() > offset) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
