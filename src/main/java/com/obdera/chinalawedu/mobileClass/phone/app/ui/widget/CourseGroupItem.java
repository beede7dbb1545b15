/*
 * Group header row for the course list: a padded strip on the window background colour holding one
 * grey TextView, whose placeholder text callers replace through setGroupText.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 分组标题Item
 */

public class CourseGroupItem extends BaseLinearLayout {

	private TextView groupText;
	private LinearLayout.LayoutParams textParams;

	public CourseGroupItem(Context context) {
		super(context);
		initMetrics(context);
	}
	public CourseGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}
	private void initMetrics(Context context) {
		// Left, top and bottom padding are 10 dip scaled through toPixels; the right edge gets no
		// padding.
		this.setPadding(toPixels(10), toPixels(10), 0, toPixels(10));
		this.setBackgroundColor(context.getResources().getColor(R.color.window_bg));

		groupText = new TextView(context);
		groupText.setText("GroupItem");
		// setTextSize(float) takes scaled pixels, so the 14 is not passed through toPixels, while
		// the left margin below is.
		groupText.setTextSize((float) 14.0);
        groupText.setTextColor(Color.parseColor("#5F5F5F"));
		textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = toPixels(10);
		groupText.setLayoutParams(textParams);
		addView(groupText);
	}

	public void setGroupText(String title) {
		groupText.setText(title);
	}

}
