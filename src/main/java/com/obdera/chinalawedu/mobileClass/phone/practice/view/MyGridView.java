/*
 * A GridView that measures at its full content height instead of a bounded one, so every row is
 * laid out rather than scrolled.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height (Integer.MAX_VALUE >> 2) lets the grid take whatever height
		// its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(0x1fffffff,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
