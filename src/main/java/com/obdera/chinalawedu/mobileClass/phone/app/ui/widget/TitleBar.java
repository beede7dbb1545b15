/*
 * Builds a coloured title bar in code. An outer RelativeLayout of fixed height holds a centred
 * title and a study button at the bottom. An inner row holds a slide button on the left, a buy
 * button on the right and scrolling course text between them. Both constructors call initMetrics,
 * which creates the containers first because every other init method adds its view into one of
 * them. The views refer to each other through fixed ids, and the slide button gets a wider touch
 * area once its click listener is set.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class TitleBar extends BaseLinearLayout {

	private RelativeLayout outerLayout;
	private RelativeLayout innerLayout;
	private TextView myCourseText;
	private Button studyButton;
	private ImageButton buyButton;
	private TextView titleView;
	/**
	 * Package-private so TitleBarTouchExpander can read its hit rectangle.
	 */
	ImageButton slidButton;
	private RelativeLayout.LayoutParams containerParams;
	private RelativeLayout.LayoutParams innerParams;
	private RelativeLayout.LayoutParams slidParams;
	private RelativeLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams nameParams;
	private RelativeLayout.LayoutParams buyParams;
	private RelativeLayout.LayoutParams studyParams;

	public TitleBar(Context context) {
		super(context);
		initMetrics(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		this.setBackgroundColor(Color.parseColor("#ed5322"));
		initContainers(context);
		// The order of the later calls does not change placement, because RelativeLayout resolves
		// RIGHT_OF and LEFT_OF by id when it lays out.
		initSlidButton(context);
		initCourseText(context);
		initBuyButton(context);
		initTitle(context);
		initStudyButton(context);
	}

	private void initBuyButton(Context context) {
		buyButton = new ImageButton(context);
		// Id 10005 is the anchor for the course text's LEFT_OF rule.
		buyButton.setId(10005);
		buyButton.setBackgroundResource(R.drawable.title_buy_selector);
		// Stays hidden until setBuyButtonVisible(true) is called.
		buyButton.setVisibility(View.GONE);
		buyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buyParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buyParams.rightMargin = toPixels(10);
		buyButton.setLayoutParams(buyParams);
		innerLayout.addView(buyButton);
	}

	private void initStudyButton(Context context) {
		studyButton = new Button(context);
		studyButton.setText("开始学习");
		studyButton.setBackgroundResource(R.drawable.course_study_selector);
		studyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, toPixels(65));
		studyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		studyParams.addRule(RelativeLayout.CENTER_VERTICAL);
		studyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		studyParams.bottomMargin = toPixels(15);
		studyButton.setLayoutParams(studyParams);
		outerLayout.addView(studyButton);
	}

	private void initTitle(Context context) {
		titleView = new TextView(context);
		titleView.setId(10003);
		titleView.setText("");
		titleView.setTextColor(Color.WHITE);
		// The text size is 20 multiplied by scaleFactor and divided by spacingScale. The text
		// starts empty until setTitleName fills it.
		titleView.setTextSize(20.0F * scaleFactor / spacingScale);
		nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleView.setLayoutParams(nameParams);
		outerLayout.addView(titleView);
	}

	private void initContainers(Context context) {
		outerLayout = new RelativeLayout(context);
		outerLayout.setPadding(toPixels(5), toPixels(10), toPixels(10),
				toPixels(10));
		// The outer layout has a fixed height of 230 converted units. The inner row wraps its
		// content and, having no vertical rule, sits at the top.
		containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, toPixels(230));
		outerLayout.setLayoutParams(containerParams);
		addView(outerLayout);

		innerLayout = new RelativeLayout(context);
		innerLayout.setPadding(toPixels(5), toPixels(5), toPixels(5),
				toPixels(5));
		innerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		innerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		innerLayout.setLayoutParams(innerParams);
		outerLayout.addView(innerLayout);
	}

	private void initCourseText(Context context) {
		// Single line, MARQUEE ellipsizing and a repeat limit of -1 make long text scroll
		// repeatedly without limit instead of being cut off.
		myCourseText = new MarqueeTextView(context);
		myCourseText.setSingleLine();
		myCourseText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		myCourseText.setMarqueeRepeatLimit(-1);
		myCourseText.setId(10002);
		myCourseText.setText("我的课程");
		myCourseText.setTextColor(Color.WHITE);
		myCourseText.setTextSize(18);
		titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Placed between the slide button (id 10001) and the buy button (id 10005), so these ids
		// must stay in step with initSlidButton and initBuyButton.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		titleParams.addRule(RelativeLayout.LEFT_OF, 10005);
		myCourseText.setLayoutParams(titleParams);
		innerLayout.addView(myCourseText);
	}

	private void initSlidButton(Context context) {
		slidParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		slidParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		slidParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		slidParams.addRule(RelativeLayout.CENTER_VERTICAL);
		slidParams.leftMargin = toPixels(6);
		slidButton = new ImageButton(context);
		slidButton.setId(10001);
		slidButton.setBackgroundResource(R.drawable.slid_menu_selector);
		slidButton.setLayoutParams(slidParams);
		innerLayout.addView(slidButton);
	}

	public void setOnSlidClickListener(View.OnClickListener listener) {
		// slidButton's parent is innerLayout, added in initSlidButton. The expander is posted so
		// it runs later on the UI thread, normally after layout has given the button a real hit
		// rectangle. Each call posts another expander, which replaces the parent's earlier
		// TouchDelegate.
		final View parent = (View) slidButton.getParent();
		parent.post(new TitleBarTouchExpander(this, parent));
		slidButton.setOnClickListener(listener);
	}

	public void setOnStudyButtonListener(View.OnClickListener listener) {
		studyButton.setOnClickListener(listener);
	}

	public void setStudyButtonVisible(boolean visible) {
		// GONE frees the button's space in the outer layout.
		if (visible) {
			studyButton.setVisibility(View.VISIBLE);
		} else {
			studyButton.setVisibility(View.GONE);
		}
	}

	public void setStudyButtonText(String text) {
		studyButton.setText(text);
	}

	public Button getButton() {
		return studyButton;
	}

	public void setTitleName(String title) {
		// Sets the centred title in the outer layout, whereas setTitle changes the course text in
		// the inner row.
		this.titleView.setText(title);
	}

	public void setBuyButtonVisible(boolean visible) {
		if (visible) {
			buyButton.setVisibility(View.VISIBLE);
		} else {
			buyButton.setVisibility(View.GONE);
		}
	}

	public void setBuyButtonListener(View.OnClickListener listener) {
		buyButton.setOnClickListener(listener);
	}

	public void setSlidButtonBackground() {
		// Only the image changes; the listener and the widened touch area stay as they were.
		slidButton.setBackgroundResource(R.drawable.course_class_back);
	}

	public void setTitle(String title) {
		this.myCourseText.setText(title);
	}
}
