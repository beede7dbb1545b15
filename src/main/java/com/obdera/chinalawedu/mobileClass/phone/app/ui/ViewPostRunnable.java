/*
 * Widens a view's touch target by installing a touch delegate on its container; it reads the
 * view's hit rect, so it needs layout to have run first.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class ViewPostRunnable implements Runnable {
	final BaseUiActivity activity;
	private final View delegateView;
	private final View containerView;
	ViewPostRunnable(BaseUiActivity activity, View delegateView, View containerView) {
		this.activity = activity;
		this.delegateView = delegateView;
		this.containerView = containerView;
    }
	@Override
	public void run() {
        Rect delegateArea = new Rect();
        delegateView.getHitRect(delegateArea);
        // The right edge grows by 1.5 times the view's right coordinate, cast back to int; a hit
        // rect from 0 to 40 ends at 40 + 60 = 100.
        delegateArea.right += delegateView.getRight() * 1.5;
        containerView.setTouchDelegate(new TouchDelegate(delegateArea, delegateView));
    }
}
