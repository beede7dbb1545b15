/*
 * Widens a target view's tap area to the right by giving a stretched copy of its hit rectangle to
 * a TouchDelegate set on the delegate view. As a Runnable it can run after layout, when the target
 * has real bounds.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class PaperTouchAreaExpander implements Runnable {
    final CoursePaperActivity activity;
    private final View delegateView;
    private final View targetView;

    PaperTouchAreaExpander(final CoursePaperActivity activity, final View targetView, final View delegateView) {
        this.activity = activity;
        this.targetView = targetView;
        this.delegateView = delegateView;
    }

    @Override
    public void run() {
        final Rect touchableRect = new Rect();
        this.targetView.getHitRect(touchableRect);
        // Example: with a hit rectangle whose right edge is at 50, where getRight is also 50, the
        // right edge becomes 50 + 75 = 125. The cast drops any fraction.
        touchableRect.right = (int) (touchableRect.right + this.targetView.getRight() * 1.5);
        this.delegateView.setTouchDelegate(new TouchDelegate(touchableRect, this.targetView));
    }
}
