/*
 * Base for practice screens: onCreate runs the four abstract setup hooks in a fixed order, and
 * clicks on the views passed to setClickListeners, and on the back button wired by showTitle, go
 * to this class's onClick. checkPurchased gates paid content behind login and purchase.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements
		android.view.View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initParams must call setContentView, because the later hooks look views up.
		initParams();
		initViews();
		bindListeners();
		loadData();
		super.onCreate(savedInstanceState);
	}
	
	protected void showTitle(String titlebar){
		TextView barTextView = (TextView) findViewById(R.id.titlebarTextView_new);
		// Prefers the new title view and hides the old one; otherwise it falls back to the old
		// one.
		if (barTextView != null) {
			findViewById(R.id.titlebarTextView).setVisibility(View.GONE);
			barTextView.setVisibility(View.VISIBLE);
		} else {
			barTextView = (TextView) findViewById(R.id.titlebarTextView);
		}
		View backButton = findViewById(R.id.backButton);
		// The title is set and back is wired only when both views exist.
		if (barTextView != null && backButton != null) {
			barTextView.setText(titlebar);
			backButton.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}
	/**
	 * 为给定View控件设置监听
	 */
	protected void setClickListeners(View... views) {
		if (views != null && views.length > 0) {
			for (View view : views) {
				view.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Returns true only for a synced user who owns the subject; otherwise it shows the login
	 * dialog or a "please buy" toast and returns false.
	 */
	protected boolean checkPurchased() {
		boolean isSynced = PageExtra.isHistorySynced();
		if (!isSynced) {
			CourseDialogHelper.showLoginRequiredDialog(this);
		} else {
			boolean isBuy = StudyDao.isSubjectBought(PageExtra.getCourseId(),
					PageExtra.getUid());
			if (!isBuy) {
				Toast.makeText(getApplicationContext(), "请购买后查看", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		return false;
	}
	protected abstract void initParams();
	protected abstract void initViews();
	protected abstract void bindListeners();
	protected abstract void loadData();
}
