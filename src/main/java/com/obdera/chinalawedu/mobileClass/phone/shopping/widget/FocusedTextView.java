/*
 * A single-line TextView that scrolls text too long to fit as a marquee; each constructor applies
 * that setup, and isFocused always answers true so the marquee keeps running without real focus.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的单行跑马灯文字
 */
public class FocusedTextView extends TextView {
	
	public FocusedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FocusedTextView(Context context) {
		super(context);
		initView();
	}
	
	
	private void initView(){
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	@Override
	public boolean isFocused() {
		return true;
	}
}
