package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// Widens the touch area of the title bar's slide button to the right.
class TitleBarTouchExpander implements Runnable {

	final TitleBar titleBar;

	private final View targetView;

	TitleBarTouchExpander(TitleBar titleBar, View targetView) {
		this.titleBar = titleBar;
		this.targetView = targetView;
	}

	@Override
	public void run() {
		Rect delegate = new Rect();
		titleBar.slidButton.getHitRect(delegate);
		delegate.right += titleBar.slidButton.getRight() * 1.5;
		targetView.setTouchDelegate(new TouchDelegate(delegate, titleBar.slidButton));

	}

}
