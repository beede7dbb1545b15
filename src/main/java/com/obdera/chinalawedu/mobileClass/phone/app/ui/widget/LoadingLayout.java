/*
 * Shows a loading state: a spinning progress bar with a text to its right, centered in the parent,
 * and a picture above that row. The picture is anchored by the row's id, 999, and the text by the
 * bar's id, 899, so these ids tie the three views together. show and hide switch between VISIBLE
 * and GONE, so a hidden layout takes no space.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 正在加载布局
 */
public class LoadingLayout extends BaseRelativeLayout {

	private ImageView loadImage;
	private TextView loadText;
	private ProgressBar progressBar;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		addLoadImage(context);

		addLoadingRow(context);

	}

	private void addLoadImage(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 999 is the loading row's id, set in addLoadingRow. RelativeLayout resolves it at layout
		// time, so the picture can be added before the row.
		params.addRule(ABOVE, 999);
		params.addRule(CENTER_HORIZONTAL);
		loadImage = new ImageView(context);
		loadImage.setImageResource(R.drawable.common_load);
		loadImage.setLayoutParams(params);
		addView(loadImage);
	}

	public void setLoadImage(int resourceId) {
		loadImage.setImageResource(resourceId);
	}

	public void setLoadText(CharSequence text) {
		loadText.setText(text);
	}

	/**
	 * Reads the string through the base-class context; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setLoadText(int textResource) {
		loadText.setText(context.getResources().getString(textResource));
	}

	private void addLoadingRow(Context context) {
		RelativeLayout loadingRelativeLayout = new RelativeLayout(context);

		loadingRelativeLayout.setId(999);
		LayoutParams loadingRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingRowParams.addRule(CENTER_IN_PARENT);
		loadingRowParams.topMargin = toPixels(15);
		loadingRelativeLayout.setLayoutParams(loadingRowParams);

		// The bar is fixed at 30 by 30 through toPixels, whatever the drawable's own size.
		LayoutParams progressParams = new LayoutParams(toPixels(30), toPixels(30));

		progressBar = new ProgressBar(context);
		progressParams.addRule(CENTER_VERTICAL);
		progressBar.setLayoutParams(progressParams);
		// Sets the drawable shown while the bar is indeterminate, in place of the platform
		// spinner.
		progressBar.setIndeterminateDrawable(context.getResources()
				.getDrawable(R.drawable.progress_rotate));
		progressBar.setId(899);

		loadText = new TextView(context);
		LayoutParams loadTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadTextParams.addRule(CENTER_VERTICAL);
		// 899 is the progress bar's id set above, so the text sits 15 to its right; both views
		// live in the same row.
		loadTextParams.addRule(RIGHT_OF, 899);
		loadTextParams.leftMargin = toPixels(15);
		loadText.setLayoutParams(loadTextParams);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");

		loadingRelativeLayout.addView(progressBar);
		loadingRelativeLayout.addView(loadText);

		addView(loadingRelativeLayout);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		// GONE rather than INVISIBLE: the layout gives up its space as well as disappearing.
		setVisibility(GONE);
	}
}
