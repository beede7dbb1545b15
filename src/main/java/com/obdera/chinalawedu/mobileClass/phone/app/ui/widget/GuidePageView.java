/*
 * Guide screen that shows its own background image and stacks two overlays on it: a SplashView and
 * a bottom bar with two buttons. Both overlays start GONE, and showSplash and showButtons reveal
 * them independently. Click listeners reach the buttons through the two setter methods. Sizes come
 * from the base class helpers toPixels, baseMargin, scaleFactor and spacingScale.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class GuidePageView extends BaseRelativeLayout {

	private SplashView splashView;

	private RelativeLayout buttonContainer;

	private RelativeLayout.LayoutParams containerParams;
	private Button listenButton, registerButton;

	private RelativeLayout.LayoutParams listenParams;
	private RelativeLayout.LayoutParams registerParams;

	public GuidePageView(Context context) {
		super(context);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		splashView = new SplashView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		splashView.setLayoutParams(params);
		splashView.setVisibility(GONE);

		buttonContainer = new RelativeLayout(context);
		buttonContainer.setVisibility(GONE);
		buttonContainer.setPadding(toPixels(15), 0, toPixels(15), toPixels(15));
		containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonContainer.setLayoutParams(containerParams);

		listenButton = new Button(context);
		listenButton.setBackgroundResource(R.drawable.guide_listen_selector);
		// Each button is half of baseMargin wide, less 25 units converted by toPixels. The left
		// and right rules anchor the two buttons to opposite sides of the container.
		listenParams = new RelativeLayout.LayoutParams(baseMargin / 2 - toPixels(25), ViewGroup.LayoutParams.WRAP_CONTENT);
		listenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		listenButton.setLayoutParams(listenParams);
		listenButton.setText("试听");
		listenButton.setTextColor(Color.WHITE);
		// The text size is 23 multiplied by scaleFactor and divided by spacingScale, the same
		// formula SplashView uses with 30.
		listenButton.setTextSize(scaleFactor * 23.0F / spacingScale);

		registerButton = new Button(context);
		registerButton.setBackgroundResource(R.drawable.guide_login_selector);
		registerParams = new RelativeLayout.LayoutParams(baseMargin / 2 - toPixels(25), ViewGroup.LayoutParams.WRAP_CONTENT);
		registerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		registerButton.setLayoutParams(registerParams);
		registerButton.setText("登录/注册");
		registerButton.setTextColor(Color.parseColor("#D9D9D9"));
		registerButton.setTextSize(scaleFactor * 23.0F / spacingScale);

		buttonContainer.addView(listenButton);
		buttonContainer.addView(registerButton);

		// The container is added after the splash, so the buttons are drawn on top of it when both
		// are visible.
		addView(splashView);
		addView(buttonContainer);

	}

	public void showButtons() {
		buttonContainer.setVisibility(VISIBLE);
		// Without type arguments, TranslateAnimation works in absolute pixels, so the bar slides
		// up from 100 px below its place to its laid-out position over 600 ms.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 100, 0);
		anim.setDuration(600);
		buttonContainer.startAnimation(anim);
	}

	/**
	 * Attaches the listener to the listen button, not to the register button.
	 */
	public void setOnLoginListener(View.OnClickListener listener) {
		listenButton.setOnClickListener(listener);
	}

	public void setOnRegisterListener(View.OnClickListener listener) {
		registerButton.setOnClickListener(listener);
	}

	public void setImage(int id) {
		this.setBackgroundResource(id);
	}

	/**
	 * Hides the splash's bottom image, so only the logo and the app name show over the guide.
	 */
	public void showSplash() {
		splashView.setVisibility(VISIBLE);
		splashView.hideBottom();
	}
}
