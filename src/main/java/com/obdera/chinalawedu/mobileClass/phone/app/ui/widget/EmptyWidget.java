/*
 * Stacks an EmptyTitleBar over an area with two tappable pictures, one for listening at the left
 * and one for buying at the right, each with a caption under it. init builds every view, adds the
 * bar first and then adds the content area at index 1, so the bar is always on top. Callers attach
 * click handling only through the setters. The listen and buy listeners go on the pictures, and
 * the side-menu listener is passed on to the bar.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class EmptyWidget extends BaseLinearLayout {
	private RelativeLayout contentLayout;
	private ImageView listenImage;
	private TextView listenText;
	private ImageView buyImage;
	private TextView buyText;
	private EmptyTitleBar titleBar;

	public EmptyWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		titleBar = new EmptyTitleBar(context);
		contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);
		listenImage = new ImageView(context);
		listenImage.setBackgroundResource(R.drawable.course_listen_selector);
		// 10004 and 10005 need to be unique only among contentLayout's children, since the BELOW
		// rules for rl3 and rl2 look them up there.
		listenImage.setId(10004);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The picture sits 70 in from the left and 100 down. rl3 repeats the left margin of 70, so
		// the caption lines up under it.
		imageParams.leftMargin = toPixels(70);
		imageParams.topMargin = toPixels(100);
		listenImage.setLayoutParams(imageParams);

		// The caption gets its own RelativeLayout wrapper, which is placed below the picture;
		// CENTER_HORIZONTAL then centers the text within that wrapper.
		RelativeLayout rl3 = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams3.addRule(RelativeLayout.BELOW, 10004);
		rlParams3.leftMargin = toPixels(70);
		rl3.setLayoutParams(rlParams3);
		listenText = new TextView(context);
		listenText.setTextColor(0xFF000000);
		// 20 is scaled by basePadding / designWidth before use as sp, the same as for buyText.
		listenText.setTextSize(basePadding * 20.0F / designWidth);
		listenText.setPadding(toPixels(15), toPixels(10), toPixels(15), toPixels(15));
		listenText.setText("试听课程");
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listenText.setLayoutParams(textParams);
		rl3.addView(listenText);

		buyImage = new ImageView(context);
		buyImage.setId(10005);
		buyImage.setBackgroundResource(R.drawable.course_buy_selector);
		RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams2.rightMargin = toPixels(70);
		imageParams2.topMargin = toPixels(100);
		buyImage.setLayoutParams(imageParams2);

		RelativeLayout rl2 = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams2.addRule(RelativeLayout.BELOW, 10005);
		rlParams2.rightMargin = toPixels(70);
		// ALIGN_PARENT_RIGHT with a right margin of 70 mirrors the buy picture's placement, so the
		// caption falls under it.
		rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl2.setLayoutParams(rlParams2);
		buyText = new TextView(context);
		buyText.setTextSize(basePadding * 20.0F / designWidth);
		buyText.setPadding(toPixels(15), toPixels(10), toPixels(15), toPixels(15));
		buyText.setText("购买课程");
		buyText.setTextColor(0xFF000000);
		RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buyText.setLayoutParams(textParams2);
		rl2.addView(buyText);

		contentLayout.addView(listenImage);
		contentLayout.addView(rl3);
		contentLayout.addView(buyImage);
		contentLayout.addView(rl2);
		addView(titleBar);
		// Index 1 places the content after the bar added just before. Without the bar already in
		// place, index 1 would not exist and addView would throw.
		addView(contentLayout, 1);
	}

	public EmptyWidget(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context);
	}

	public EmptyTitleBar getTitleBar() {
		return titleBar;
	}

	public void setListenClickListener(View.OnClickListener listener) {
		listenImage.setOnClickListener(listener);

	}

	/**
	 * Only the picture is clickable; the caption has no listener.
	 */
	public void setBuyClickListener(View.OnClickListener listener) {
		buyImage.setOnClickListener(listener);
	}

	/**
	 * Forwards to the bar, which also posts its layout runnable each time this is called.
	 */
	public void setOnSlidClickListener(View.OnClickListener listener) {
		titleBar.setOnSlidClickListener(listener);
	}

}
