/*
 * Shows the guide widget and, through the listener it is given, either opens the try-listen screen
 * and closes itself or opens the login screen while staying underneath. Back shows the exit dialog
 * and is consumed instead of closing the screen.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.GuideWidget;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;

/**
 * 引导页
 */
public class GuideActivity extends BaseUiActivity {
	private GuideWidget guideWidget;
	private ModelApplication app;

	@Override
	protected void initLayout() {
		guideWidget = new GuideWidget(this);
		this.setContentView(guideWidget);
	}

	@Override
	protected void initData() {
		app = (ModelApplication) this.getApplication();
		activityStack.add(this);
	}

	@Override
	protected void onResume() {
        super.onResume();
	}

	@Override
	protected void initListeners() {
		guideWidget.setOnClickListener(new GuideClickListener(this));
	}

	final void initComponents() {
		startActivity(new Intent(context, TryListenActivity.class));
		finish();
	}

	/**
	 * slideMenuTag 100 makes LoginActivity open CourseActivity after login; the guide is not
	 * finished here, so it stays beneath the login screen.
	 */
	final void initSlideMenu() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(slideMenuTag, 100);
		startActivity(intent);
	}

	@Override
	protected void fillViews() {
		guideWidget.applyAdapter();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	showExitDialog();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
