/*
 * Row of the side menu: an icon on the left, the entry's label beside it and a "试听" button on the
 * right. The button shows only on a highlighted row; its clicks go to the listener set through
 * setOnListenButtonClickListener, while a click on the row itself goes to the list.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 侧滑菜单中的Item（图标、文字和试听按钮）
 */

public class MenuItem extends BaseRelativeLayout {

	private ImageView iconView;
	private TextView contentText;
	private Button listenButton;

	public MenuItem(Context context) {
		super(context);
		initMetrics(context);
	}

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		// Adds 15 dip of padding on every side, converted through toPixels, so the icon, label and
		// button sit inside that border.
		this.setPadding(toPixels(15), toPixels(15), toPixels(15), toPixels(15));

		// 图标
		iconView = new ImageView(context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label's RIGHT_OF rule finds the icon through this id, so both must use the same
		// value and it must stay unique among this row's children.
		iconView.setId(10001);
		iconView.setLayoutParams(iconParams);
		addView(iconView);

		// 文字
		contentText = new TextView(context);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.leftMargin = toPixels(10);
		contentText.setLayoutParams(textParams);
		contentText.setTextColor(Color.WHITE);
		// setTextSize with a bare float takes scaled pixels, so the label follows the user's
		// font-size setting.
		contentText.setTextSize((float) 16.0);
		addView(contentText);

		// 试听按钮，不抢列表项的焦点
		listenButton = new Button(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		listenButton.setLayoutParams(buttonParams);
		listenButton.setText("试听");
		listenButton.setTextColor(Color.WHITE);
		// A focusable child inside a list row takes focus from the row, and then the list's item
		// click stops firing.
		listenButton.setFocusable(false);
		// Hidden at the start, so a fresh row shows no button until setHighlighted(true).
		listenButton.setVisibility(View.GONE);
		addView(listenButton);
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	/**
	 * The icon is set as the background, not as the image source, so the wrap-content view takes
	 * its size from this drawable.
	 */
	public void setLeftImageBackground(int resid) {
		iconView.setBackgroundResource(resid);
	}

	/**
	 * A GONE button gets no clicks, so this listener fires only while the row is highlighted.
	 */
	public void setOnListenButtonClickListener(View.OnClickListener listener) {
		listenButton.setOnClickListener(listener);
	}

	/**
	 * 突出显示：文字变色并显示试听按钮
	 */
	public void setHighlighted(boolean highlighted) {
		// Both branches set the color and the button visibility together, so setHighlighted(false)
		// fully undoes an earlier true.
		if (highlighted) {
			contentText.setTextColor(Color.parseColor("#FF9900"));
			listenButton.setVisibility(View.VISIBLE);
		} else {
			contentText.setTextColor(Color.WHITE);
			listenButton.setVisibility(View.GONE);
		}
	}

}
