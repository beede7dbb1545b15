/*
 * A ScrollView that declines to intercept mostly horizontal drags, so sideways gestures reach its
 * children. Vertical drags fall through to the normal ScrollView interception.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	// x轴移动的距离，y轴移动的距离
	private float horizontalMove, verticalMove;
	// 记录按下时的横坐标X和纵坐标Y
	private float downX, downY;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 手指按下时进行初始化
		case MotionEvent.ACTION_DOWN:
			verticalMove = 0;
			horizontalMove = 0;
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			float moveX = event.getX(), moveY = event.getY();
			// Distances are added up from the down point on every move event, not from the
			// previous event. Moves at (30,5) and then (40,8) after a down at (0,0) give 70
			// horizontal against 13 vertical, so interception is declined.
			horizontalMove += Math.abs(moveX - downX);
			verticalMove += Math.abs(moveY - downY);
			// 如果x轴方向上移动的距离大于y轴上移动的距离，则不进行事件拦截
			if (horizontalMove > verticalMove) {
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(event);
	}

}
