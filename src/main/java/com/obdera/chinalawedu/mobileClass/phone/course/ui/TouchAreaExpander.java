/*
 * Widens a view's tappable area to the right by giving its parent a TouchDelegate. The added width
 * is 1.5 times the view's right coordinate: a hit rect of left 0 and right 40 becomes right 40 +
 * 60 = 100. It must run after layout, because before that the bounds are all zero, and it replaces
 * any delegate the parent already had.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {
	private final View hitView;
	private final View parentView;
	final CourseClassNewActivity activity;
	TouchAreaExpander(CourseClassNewActivity activity, View hitView,
			View parentView) {
		this.activity = activity;
		this.hitView = hitView;
		this.parentView = parentView;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		hitView.getHitRect(bounds);
		bounds.right += hitView.getRight() * 1.5;
		parentView
				.setTouchDelegate(new TouchDelegate(bounds, hitView));
	}
}
