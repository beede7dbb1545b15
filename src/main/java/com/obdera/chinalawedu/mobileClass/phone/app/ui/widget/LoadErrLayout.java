/*
 * Shows a load-failure state: a gray message with a picture above it, placed just over a centered
 * retry button. The message is positioned by the button's id, 89, so the two move together.
 * Setters let callers change the texts, colors, sizes, picture and button background after
 * construction.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class LoadErrLayout extends BaseRelativeLayout {

	private Button retryButton;
	private TextView errText;

	public LoadErrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 定义加载错误文字
	 * 
	 * @param context
	 */
	private void addErrText(Context context) {
		errText = new TextView(context);
		errText.setText("很抱歉,数据加载失败,请稍后重试");
		errText.setTextColor(Color.parseColor("#CCCCCC"));
		// Called here because errText now exists. The picture is drawn above the text as its top
		// compound drawable.
		setLoadImage(R.drawable.load_err);
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 89 is retryButton's id, set in addRetryButton. The rule is resolved at layout time, so
		// the button can be added after this view.
		params.addRule(ABOVE, 89);
		params.addRule(CENTER_HORIZONTAL);
		// Sets the gap between the top picture and the text.
		errText.setCompoundDrawablePadding(toPixels(15));
		errText.setLayoutParams(params);
		addView(errText);
	}

	private void addRetryButton(Context context) {
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The button is the anchor: it is centered in the parent, and the text is stacked above
		// it.
		params.addRule(CENTER_IN_PARENT);
		params.topMargin = toPixels(15);
		retryButton = new Button(context);
		retryButton.setText("重试");
		retryButton.setLayoutParams(params);
		retryButton.setBackgroundResource(R.drawable.error_retry_selector);
		retryButton.setId(89);
		retryButton.setTextColor(0xFFFFFFFF);
		addView(retryButton);
	}

	private void init(Context context) {
		addErrText(context);
		addRetryButton(context);
	}

	/**
	 * 设置加载图标
	 * 
	 * @param resId
	 */
	public void setLoadImage(int resId) {
		// The drawable is looked up through the base-class context; a resource id that does not
		// exist makes getDrawable throw Resources.NotFoundException.
		errText.setCompoundDrawablesWithIntrinsicBounds(null,
				context.getResources().getDrawable(resId), null, null);
	}

	/**
	 * 设置错误文字
	 * 
	 * @param text
	 */
	public void setErrText(CharSequence text) {
		errText.setText(text);
	}

	/**
	 * 设置重试按钮文字
	 * 
	 * @param text
	 */
	public void setRetryText(CharSequence text) {
		retryButton.setText(text);
	}

	public void setErrText(int textResource) {
		errText.setText(context.getResources().getString(textResource));
	}

	public void setRetryText(int textResource) {
		retryButton.setText(context.getResources().getString(textResource));
	}

	public void setRetryImage(int resId) {
		retryButton.setBackgroundResource(resId);
	}

	public void setErrTextcolor(int color) {
		errText.setTextColor(color);
	}

	public void setRetryTextcolor(int color) {
		retryButton.setTextColor(color);
	}

	public void setErrTextSize(float errViewSize) {
		// The argument is scaled by baseMargin / designWidth before use as sp, so doubling it
		// doubles the final size; setRetryTextSize works the same way.
		errText.setTextSize(baseMargin * errViewSize / designWidth);
	}

	public void setRetryTextSize(float retryViewSize) {
		retryButton.setTextSize(baseMargin * retryViewSize / designWidth);
	}
}
