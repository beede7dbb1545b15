/*
 * Widens a view's tap area to the right by attaching a TouchDelegate to its parent, computed from
 * the view's laid-out bounds at the moment it runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Expand the touch area of a given view.
 */
class TouchAreaExpander implements Runnable {
    final AskNewQuestionActivity activity;
    private final View parentView;
    private final View touchTarget;

    TouchAreaExpander(AskNewQuestionActivity activity, View touchTarget, View parentView) {
        this.activity = activity;
        this.touchTarget = touchTarget;
        this.parentView = parentView;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        touchTarget.getHitRect(rect);
        // Example: a hit rect whose right edge is 50 gains 50 × 1.5 = 75, so right becomes 125.
        // The compound assignment narrows the double result back to int.
        rect.right += touchTarget.getRight() * 1.5;
        parentView.setTouchDelegate(new TouchDelegate(rect, touchTarget));
    }
}
