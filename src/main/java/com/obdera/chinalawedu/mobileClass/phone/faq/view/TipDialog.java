/*
 * Shows a short-lived message centered on screen as a toast whose view is built in code.
 * showCenter builds a padded vertical box with the given background and white text, wraps it in a
 * new TipDialog, centers it and shows it. Each call creates a fresh toast and view, and nothing is
 * shared between calls.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示dialog
 */
public class TipDialog extends Toast {

	public TipDialog(Context context) {
		super(context);
	}

	/**
	 * 居中显示
	 * 
	 * @param message
	 *            显示的内容
	 */
	public static void showCenter(Context context, int image, CharSequence message) {
		// The view is built first because buildToast attaches it with setView before the toast is
		// configured and shown.
		View view = buildMessageView(context,image, message);
		TipDialog toast = buildToast(context, view);
		toast.show();
	}

	private static TipDialog buildToast(Context context, View view) {
		TipDialog t = newToast(context);
		t.setView(view);
		// Zero x and y offsets keep the toast exactly at the screen center.
		t.setGravity(Gravity.CENTER, 0, 0);
		return t;
	}

	private static TipDialog newToast(Context context) {
		return new TipDialog(context);
	}

	private static View buildMessageView(Context context,int image, CharSequence message) {
		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Padding is given in raw pixels, so the visible gap changes with screen density.
		int padding = 20;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setGravity(Gravity.CENTER);
		// image is a drawable resource id, and it becomes the background of the whole box behind
		// the text.
		layout.setBackgroundResource(image);// 提示信息背景
		layout.setLayoutParams(lp);
		// TextView
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextSize(14f);
		// The text is opaque white, and the float setTextSize call uses scaled-pixel units.
		text.setTextColor(0xFFFFFFFF);
		layout.addView(text);
		return layout;
	}

}
