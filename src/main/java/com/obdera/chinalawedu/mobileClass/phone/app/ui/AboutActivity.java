/*
 * Shows a static about screen. The layout is set and its views are looked up, then filled with a
 * fixed title, the app version read through DeviceInfoUtil and two suggestion strings joined with
 * tab indents. The head button gets a back listener.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.util.DeviceInfoUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseUiActivity {

	private Button leftButton;
	private TextView titleText;
	private TextView versionText;
	private TextView suggestText;

	@Override
	protected void initLayout() {
		// The content view must be set before initComponents runs, or the findViewById lookups
		// return null.
		this.setContentView(R.layout.setting_about_layout);
		initComponents();
	}

	private void initComponents() {
		versionText = (TextView) findViewById(R.id.tv_version);
		suggestText = (TextView) findViewById(R.id.about_text2);
		leftButton = (Button) findViewById(R.id.head_left);
		titleText = (TextView) findViewById(R.id.head_title);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		focusViewInParent(leftButton);
		leftButton.setOnClickListener(new AboutBackClickListener(this));
	}

	@Override
	protected void fillViews() {
		titleText.setText("关于我们");
		versionText.setText("版本号：" + DeviceInfoUtil.getAppVersion(AboutActivity.this));
		suggestText.setText("\t\t" + getString(R.string.about_suggest1) + "\t\t" + getString(R.string.about_suggest2));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly and skips the exit dialog that handleBackKey in the
		// base class would show.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
