/*
 * Widens a tab view's touch area by giving its parent view a TouchDelegate. It is a Runnable
 * because the target's hit rectangle holds real bounds only after layout.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 设置本页面的Tab标签的点击事件延伸
 * 
 */
class TabTouchDelegateRunnable implements Runnable {
    /**
     * Tab标签的父布局
     */
    private final View delegateView;
    /**
     * Tab标签View
     */
    private final View targetView;

    /**
     * 学习报告界面
     */
    StudyReportActivity activity;

    /**
     * 构建Tab标签点击延伸事件代理
     * 
     * @param targetView
     * @param delegateView
     */
    TabTouchDelegateRunnable(StudyReportActivity activity,View targetView, View delegateView) {
        this.activity = activity;
        this.targetView = targetView;
        this.delegateView = delegateView;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        // The hit rectangle is in the parent's coordinates, which is what TouchDelegate expects
        // for the delegating view; before layout it is all zeros.
        targetView.getHitRect(rect);
        // Only the right edge is extended, by 1.5 times the target's right coordinate. For
        // example, a target spanning 0 to 100 gets a touch area from 0 to 250.
        rect.right = (int) (rect.right + targetView.getRight() * 1.5);
        delegateView.setTouchDelegate(new TouchDelegate(rect, targetView));
    }
}
