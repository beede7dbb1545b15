/*
 * Builds the page shown when no course has been bought: an orange-red band holding a header row
 * with a side-menu button and a centered title, and below them an empty-state picture with a
 * message under it. init must create the layouts first, since addSlidButton and addTitleText add
 * into listLayout and the empty views add into contentLayout. The only public hook,
 * setOnSlidClickListener, wires the menu button and posts a PostLayoutRunnable to the button's
 * parent.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 空页面顶部
 */
public class EmptyTitleBar extends BaseLinearLayout {
	// 父布局
	private RelativeLayout contentLayout;
	private android.widget.RelativeLayout.LayoutParams contentParams;
	// 列表布局
	private RelativeLayout listLayout;
	private android.widget.RelativeLayout.LayoutParams listParams;
	// 侧滑
	ImageButton slidButton;
	private android.widget.RelativeLayout.LayoutParams slidParams;
	// 标题
	private TextView titleText;
	private android.widget.RelativeLayout.LayoutParams titleParams;
	// 图片
	private ImageView emptyImage;
	// 文字
	private TextView emptyText;
	private android.widget.RelativeLayout.LayoutParams imageParams;
	private android.widget.RelativeLayout.LayoutParams emptyTextParams;

	public EmptyTitleBar(Context context, AttributeSet attributeset) {
		super(context, attributeset);

		init(context);
	}

	public EmptyTitleBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Color.parseColor throws IllegalArgumentException on a malformed string, so this literal
		// must stay in #RRGGBB or #AARRGGBB form.
		setBackgroundColor(Color.parseColor("#ed5322"));
		addListLayout(context);

		addSlidButton(context);
		addTitleText(context);

		addEmptyImage(context);
		addEmptyText(context);

	}

	/**
	 * 空页面文字
	 * 
	 * @param context
	 */
	private void addEmptyText(Context context) {
		emptyText = new TextView(context);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText("您还没有购买任何课程");
		emptyText.setTextColor(Color.WHITE);
		emptyTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		emptyTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// 10004 is the id of emptyImage, a sibling in contentLayout, so the message sits 30 below
		// the picture. The ids 10001 and 10002 belong to children of listLayout and are not seen
		// by this rule.
		emptyTextParams.addRule(RelativeLayout.BELOW, 10004);
		emptyTextParams.topMargin = toPixels(30);
		emptyText.setLayoutParams(emptyTextParams);
		contentLayout.addView(emptyText);
	}

	/**
	 * 空页面图片
	 * 
	 * @param context
	 */
	private void addEmptyImage(Context context) {
		emptyImage = new ImageView(context);
		emptyImage.setId(10004);
		emptyImage.setBackgroundResource(R.drawable.course_empty);
		imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Centered both ways in contentLayout, whose height is fixed at toPixels(300), so the
		// picture's position does not depend on the header row.
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyImage.setLayoutParams(imageParams);
		contentLayout.addView(emptyImage);
	}

	/**
	 * 列表布局
	 * 
	 * @param context
	 */
	private void addListLayout(Context context) {
		contentLayout = new RelativeLayout(context);
		// Height is fixed rather than wrapping the children, so the whole page area is
		// toPixels(300) tall.
		contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(300));
		contentLayout.setLayoutParams(contentParams);
		addView(contentLayout);
		listLayout = new RelativeLayout(context);
		contentLayout.setPadding(toPixels(5), toPixels(10), toPixels(10), toPixels(10));
		listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listLayout.setLayoutParams(listParams);
		contentLayout.addView(listLayout);
	}

	/**
	 * 标题
	 * 
	 * @param context
	 */
	private void addTitleText(Context context) {
		titleText = new TextView(context);
		titleText.setId(10002);
		titleText.setText("我的课程");
		titleText.setTextColor(Color.WHITE);
		// 25 is scaled by basePadding / designWidth from the base class before being used as sp.
		titleText.setTextSize(25.0F * basePadding / designWidth);
		titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleText.setLayoutParams(titleParams);
		listLayout.addView(titleText);
	}

	/**
	 * 侧滑
	 * 
	 * @param context
	 */
	private void addSlidButton(Context context) {
		slidParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The button sits on the left edge of listLayout, 5 in from it. The title is centered on
		// its own, independently of the button.
		slidParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		slidParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		slidParams.leftMargin = toPixels(5);
		slidButton = new ImageButton(context);
		slidButton.setId(10001);
		slidButton.setBackgroundResource(R.drawable.slid_menu_selector);
		slidButton.setLayoutParams(slidParams);
		listLayout.addView(slidButton);
	}

	/**
	 * Works only after construction, since slidButton must already have a parent. The runnable is
	 * posted to the parent's message queue, so it runs later on the UI thread, not during this
	 * call.
	 */
	public void setOnSlidClickListener(OnClickListener listener) {
		View parent = (View) slidButton.getParent();
		parent.post(new PostLayoutRunnable(this, parent));
		slidButton.setOnClickListener(listener);
	}
}
