/*
 * TextView that always reports itself focused, so TextView behaviour that depends on focus, such
 * as marquee scrolling, runs even while another view holds focus.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {

	public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusedTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
	
}
