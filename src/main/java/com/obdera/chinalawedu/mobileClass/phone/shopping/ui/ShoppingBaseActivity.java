/*
 * Base for shopping screens inside the slide menu: initLayout attaches one shared layout, finds
 * its title, middle and bottom areas, and then calls the subclass hooks initSlideMenu and
 * initComponents in that order. The three area fields and appContext are set during initLayout, so
 * subclasses can rely on them from those hooks onward.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.Context;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;

/**
 * 购物模块界面的基类：带侧滑菜单，布局分为标题、中部和底部三块，子类在各块中显示自己的控件
 */
public abstract class ShoppingBaseActivity extends BaseUiActivity implements
		View.OnClickListener {

	protected View titleLayout; // 标题栏
	protected View middleLayout; // 中部内容
	protected View bottomLayout; // 底部按钮栏
	public Context appContext;

	@Override
	protected void initLayout() {
		appContext = getApplicationContext();
		// The layout must be attached before the findViewById calls below, or they would return
		// null.
		slideMenu.attachLayoutToActivity(R.layout.purchase_layout, this);
		titleLayout = findViewById(R.id.purchase_title);
		middleLayout = findViewById(R.id.purchase_middle);
		bottomLayout = findViewById(R.id.purchase_bottom);
		// The subclass hooks run only after the three areas are found, and initComponents runs
		// after initSlideMenu has set up the views.
		initSlideMenu();
		initComponents();
	}

	/**
	 * 显示并查找本界面在标题、中部和底部中的控件
	 */
	protected abstract void initSlideMenu();

	/**
	 * 初始化数据，发出请求
	 */
	protected abstract void initComponents();

	public void showProgress5(String msg) {
		showProgress(msg);
	}

	public void dismissProgress() {
		hideProgress();
	}

	/**
	 * 已登录返回true，未登录时提示登录
	 */
	protected boolean checkLogin() {
		// On false the dialog has already been shown, so callers should just stop the action.
		if (PageExtra.isHistorySynced()) {
			return true;
		}
		CourseDialogHelper.showLoginRequiredDialog(this);
		return false;
	}

	/**
	 * 标题栏的菜单按钮：打开或关闭侧滑菜单
	 */
	protected void goBack() {
		slideMenu.toggleSlide();
	}

	protected String getUid() {
		return PageExtra.getUid();
	}
}
