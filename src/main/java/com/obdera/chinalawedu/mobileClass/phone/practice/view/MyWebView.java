/*
 * A WebView that clears the shared ViewFlow.canFlip flag once a touch drags more than 3 pixels
 * horizontally, and sets it back to true on down, up and cancel. The same logic runs in both
 * intercept and touch handling, so the flag is updated whichever path receives the event.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
	/**
	 * The x position of the last ACTION_DOWN; moves are measured from it and never update it.
	 */
	float lastX = 0;

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			ViewFlow.canFlip = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a down at x=100 and a move to 104 gives 4 > 3 and blocks flipping,
			// while a move to 102 does not.
			if (Math.abs(event.getX() - lastX) > 3) {
				ViewFlow.canFlip = false;
			}
			System.out.println("x:" + Math.abs(event.getX() - lastX));
			break;
		case MotionEvent.ACTION_UP:
			ViewFlow.canFlip = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			ViewFlow.canFlip = true;
			break;
		}
		// The super result is returned unchanged, so tracking the flag never consumes the event.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			ViewFlow.canFlip = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - lastX) > 3) {
				ViewFlow.canFlip = false;
			}
			System.out.println("x:" + Math.abs(event.getX() - lastX));
			break;
		case MotionEvent.ACTION_UP:
			ViewFlow.canFlip = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			ViewFlow.canFlip = true;
			break;
		}
		return super.onTouchEvent(event);
	}

}
