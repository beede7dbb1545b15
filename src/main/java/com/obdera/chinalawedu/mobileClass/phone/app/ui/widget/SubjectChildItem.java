/*
 * Child row for the course list: one subject name in a padded strip, filled in through
 * setChildText.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 科目Item
 */

public class SubjectChildItem extends BaseLinearLayout {

	private TextView childText;
	private LinearLayout.LayoutParams textParams;

	public SubjectChildItem(Context context) {
		super(context);
		initMetrics(context);
	}

	public SubjectChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		// Uses 10 dip of horizontal and 15 dip of vertical padding on a white strip.
		this.setPadding(toPixels(10), toPixels(15), toPixels(10), toPixels(15));
		this.setBackgroundColor(Color.WHITE);

		childText = new TextView(context);
		childText.setTextSize((float) 16.0);
		childText.setTextColor(Color.BLACK);
		// The label fills the width after a 20 dip left margin. With the 10 dip padding, the text
		// therefore starts 30 dip from the row's left edge.
		textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = toPixels(20);
		childText.setLayoutParams(textParams);
		addView(childText);
	}

	public void setChildText(String text) {
		childText.setText(text);
	}

}
