/*
 * Runnable meant to run once targetView has been laid out. It gives parentView a TouchDelegate so
 * that touches inside the widened rectangle are passed to targetView.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// Widens the touch area of the target view to the right.
class RelativeTouchExpander implements Runnable {

	final BaseRelative relative;

	private final View targetView;

	private final View parentView;

	RelativeTouchExpander(BaseRelative relative, View targetView,
			View parentView) {
		this.relative = relative;
		this.targetView = targetView;
		this.parentView = parentView;
	}

	@Override
	public void run() {
		Rect delegate = new Rect();
		targetView.getHitRect(delegate);
		// Compound assignment truncates the result back to int. For example, a hit rect spanning
		// 10 to 40 becomes 10 to 100, because 40 * 1.5 = 60 is added.
		delegate.right += targetView.getRight() * 1.5;
		parentView.setTouchDelegate(new TouchDelegate(delegate, targetView));

	}

}
