/*
 * Shows a course introduction in a WebView loaded from the url extra, with sliding disabled and a
 * back button that closes the page. initSlideMenu must run before initComponents and
 * initListeners, because it assigns the views they use.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 课程介绍页面，显示课程目录中课程的介绍网页（参数url）
 */
public class ShoppingAboutActivity extends ShoppingBaseActivity {

	private ImageButton backButton;
	private WebView webView;

	@Override
	protected void initSlideMenu() {
		slideMenu.setSlideEnabled(false);
		titleLayout.findViewById(R.id.purchase_title_about).setVisibility(View.VISIBLE);
		middleLayout.findViewById(R.id.purchase_middle_about).setVisibility(View.VISIBLE);
		backButton = (ImageButton) titleLayout.findViewById(R.id.purchase_title_about_back);
		webView = (WebView) middleLayout.findViewById(R.id.purchase_middle_about);
	}

	@Override
	protected void initComponents() {
		webView.setWebViewClient(new ShoppingAboutWebClient(this));
		showProgress5("正在努力加载中,请您耐心等待...");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initListeners() {
		focusViewInParent(backButton);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.purchase_title_about_back) {
			finish();
		}
	}
}
