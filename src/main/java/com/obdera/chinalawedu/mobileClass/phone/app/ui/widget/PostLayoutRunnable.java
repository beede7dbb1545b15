/*
 * Runnable that widens the hit rectangle of emptyTitleBar.slidButton to the right by one and a
 * half times the button's right edge and installs it as a TouchDelegate on targetView.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class PostLayoutRunnable implements Runnable {

	final EmptyTitleBar emptyTitleBar;

	private final View targetView;

	PostLayoutRunnable(EmptyTitleBar emptyTitleBar, View targetView) {
		this.emptyTitleBar = emptyTitleBar;
		this.targetView = targetView;
	}

	@Override
	public void run() {
		Rect delegate = new Rect();
		emptyTitleBar.slidButton.getHitRect(delegate);
		delegate.right += emptyTitleBar.slidButton.getRight() * 1.5;
		targetView.setTouchDelegate(new TouchDelegate(delegate, emptyTitleBar.slidButton));
	}

}
