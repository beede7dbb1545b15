/*
 * Splash screen on the splash_bg background. A logo is centred horizontally, the app name sits
 * below it, and a bottom image is pinned to the bottom edge; hideBottom removes that image from
 * the layout.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class SplashView extends BaseRelativeLayout {
	private ImageView logoView;
	private ImageView bottomView;
	private TextView appNameView;
	private RelativeLayout.LayoutParams logoParams;
	private RelativeLayout.LayoutParams bottomParams;
	private RelativeLayout.LayoutParams appNameParams;

	public SplashView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.splash_bg);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		logoView = new ImageView(context);
		// The id 900 lets the app name's BELOW rule refer to the logo, so changing one means
		// changing the other.
		logoView.setId(900);
		logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoView.setBackgroundResource(R.drawable.icon_splash_logo);
		logoParams.topMargin = toPixels(220);
		logoView.setLayoutParams(logoParams);

		appNameView = new TextView(context);
		appNameView.setText(getResources().getString(R.string.app_name));
		// The text size is 30 multiplied by scaleFactor and divided by spacingScale, both from the
		// base class.
		appNameView.setTextSize(30.0F * scaleFactor / spacingScale);
		appNameView.setTextColor(Color.WHITE);
		appNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		appNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin together with BELOW puts the name 20 converted units under the logo,
		// which itself sits 220 units from the top.
		appNameParams.topMargin = toPixels(20);
		appNameParams.addRule(RelativeLayout.BELOW, 900);
		appNameView.setLayoutParams(appNameParams);

		bottomView = new ImageView(context);
		bottomView.setBackgroundResource(R.drawable.splash_bottom_bg);
		bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bottom margin lifts the image 30 converted units above the bottom edge.
		bottomParams.bottomMargin = toPixels(30);
		bottomView.setLayoutParams(bottomParams);

		addView(logoView);
		addView(appNameView);
		addView(bottomView);
	}

	public void hideBottom() {
		// GONE, unlike INVISIBLE, also frees the image's space.
		bottomView.setVisibility(GONE);
	}
}
