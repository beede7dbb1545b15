/*
 * Shows guide pages in a ViewPager and picks how many from whether the app's version code changed
 * since the last stored one. init builds the pager and its adapter at once, but the adapter is
 * attached only when applyAdapter is called, so the pager shows no pages until then.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.GuidePagerAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideWidget extends BaseLinearLayout {
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager;

	/**
	 * Set by the constructors before init runs, since getItems reads it during init.
	 */
	private Context context;

	public GuideWidget(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public GuideWidget(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		init(context);
	}

	private void init(Context context) {

		viewPager = new ViewPager(context);
		pagerAdapter = new GuidePagerAdapter(getItems());
		addView(viewPager);
	}

	public void applyAdapter() {
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 版本更新 不一样开启4个引导 一样开启1个引导
	 */
	public List<GuidePageView> getItems() {
		// Fallback used when the package lookup fails; it then counts as the installed version
		// code.
		int versionCode = 1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<GuidePageView> pages = new ArrayList<GuidePageView>();
		// When the codes differ, the new code is saved at once, so this branch runs only once per
		// installed version. For example, stored 3 and installed 5 gives four pages now and one
		// page on every later call.
		int myVersion = AppSettings.getInstance().getVersion();
		if (myVersion != versionCode) {
			AppSettings.getInstance().setVersion(versionCode);
			for (int i = 0; i < 4; i++) {
				GuidePageView page = new GuidePageView(context);
				pages.add(page);
			}
		} else {
			GuidePageView page = new GuidePageView(context);
			pages.add(page);
		}
		return pages;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPager.setOnPageChangeListener(listener);
	}

	public void setCurrentItem(int currentItem) {
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Overloads rather than overrides View.setOnClickListener, as the parameter type differs. The
	 * adapter exists from construction, so this can be called before applyAdapter.
	 */
	public void setOnClickListener(GuidePagerAdapter.GuideClickListener listener) {
		pagerAdapter.setListener(listener);
	}
}
