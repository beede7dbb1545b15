/*
 * Submenu entry with an icon on the left and a centred label beside it. initIcon runs first and
 * gives the icon id 10001, which the label container's RIGHT_OF rule points at. setText and
 * setImage fill both parts in after construction.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 课程子菜单中的Item（图标和文字）
 */

public class CourseMenuItem extends BaseRelativeLayout {

	private RelativeLayout.LayoutParams iconParams;
	private RelativeLayout.LayoutParams labelParams;

	private TextView labelText;
	private ImageView iconView;

	private RelativeLayout labelContainer;

	public CourseMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		initIcon(context);
		initLabel(context);
	}

	private void initLabel(Context context) {
		this.setPadding(toPixels(15), toPixels(15), 0, toPixels(15));

		labelContainer = new RelativeLayout(context);
		// The container width is 80 dip converted with spacingScale and rounded to the nearest
		// pixel: at a density of 1.5, 80 × 1.5 + 0.5 = 120.5, which truncates to 120 pixels.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int) (80.0F * spacingScale + 0.5F), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10001 is the icon's id set in initIcon, so the label container sits to the icon's right
		// within this RelativeLayout.
		containerParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		containerParams.leftMargin = toPixels(10);
		labelContainer.setPadding(toPixels(10), toPixels(10), toPixels(10), toPixels(10));
		labelContainer.setLayoutParams(containerParams);


		// 文字
		labelText = new TextView(context);
		labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelText.setLayoutParams(labelParams);
		// Nothing in this class anchors a rule to 10002.
		labelText.setId(10002);

		labelContainer.addView(labelText);
		addView(labelContainer);
	}

	private void initIcon(Context context) {
		iconView = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_LEFT);
		iconParams.leftMargin = toPixels(5);
		iconView.setId(10001);
		iconView.setLayoutParams(iconParams);
		addView(iconView);
	}

    public void setText(String text){
        labelText.setText(text);
    }

	public void setImage(int resid){
       // The image is set as the view's background, so with wrap_content the view takes the
       // drawable's own size.
       iconView.setBackgroundResource(resid);
    }

}
