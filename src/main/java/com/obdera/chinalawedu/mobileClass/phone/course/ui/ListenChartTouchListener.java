/*
 * Settles touch conflicts between the report's line chart and its enclosing ScrollView. On press,
 * the chart's parent is told not to intercept touches; on release, or after a long enough vertical
 * move, interception is handed back. The press Y coordinate is kept in the fragment's touchStartY
 * field.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 听课报告折线图的手势处理事件
 */
class ListenChartTouchListener implements View.OnTouchListener {

    /**
     * 听课报告的Fragment
     */
    ListenReportFragment fragment;

    /**
     *构建听课手势事件
     * @param fragment
     */
    ListenChartTouchListener(ListenReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {//按下动作
                fragment.touchStartY = event.getY();
                fragment.chartView.getParent().requestDisallowInterceptTouchEvent(true);// 通知父控件不要拦截
                break;
            }
            case MotionEvent.ACTION_UP: {//抬起事件
                fragment.touchStartY = 0;
                fragment.chartView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {//移动事件
                float dis = event.getY() - fragment.touchStartY;
                // For example, a press at y=100 and a move to y=185 gives dis=85, which hands
                // scrolling back to the ScrollView. Smaller vertical movement keeps the gesture on
                // the chart.
                if (Math.abs(dis) >= 80) {// 纵向移动不小于80时交还给ScrollView处理
                    fragment.scrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }

        }
        // Returning false lets the chart view still handle every event itself.
        return false;
    }
}
