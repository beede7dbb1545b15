/*
 * Base screen for the app's pages. Each instance builds a progress dialog, a remote loader, a
 * study DAO and a slide menu, wires the menu's login, logout and item callbacks, and registers a
 * storage-removal receiver that onDestroy unregisters. On every resume the menu is closed, and its
 * header shows either a cached token or a not-logged-in label. Menu items open pages through
 * startPageActivity, which can require a login and, for some tabs, a purchase. Intent extras are
 * copied into saved state and back, so subclasses can reread them after the activity is recreated.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.app.util.ConfirmDialog;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SlideMenuView;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqAllListActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.CourseStoreActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.QuestionCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.WrongCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.frame.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseUiActivity extends BaseFragmentActivity {

	protected BroadcastReceiver sdCardReceiver;
	/**
	 * Shared by all instances; subclasses add themselves here and onDestroy removes them.
	 */
	public static List<Activity> activityStack = new ArrayList<Activity>();
	/**
	 * Content URI that CourseActivity observes for changes.
	 */
	public static Uri loginUri = Uri.parse("content://observer/login");
	public static String slideMenuTag = "slide_menu";
	protected RemoteDataLoader dataLoader;
	protected ProgressDialog progressDialog;// 进度圈
	/**
	 * Read once in initComponents, so a later login change does not reach it in this class until
	 * the activity is created again.
	 */
	protected String userId = ""; // 用户ID
	protected StudyDao dataRepository;
	public SlideMenuView slideMenu;
	public Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These run before super.onCreate so the menu, loader, DAO and receiver already exist
		// whenever the superclass's creation code runs.
		initComponents();
		initSlideMenu();
		initReceivers();
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Merges restored state into the intent, so extras read later through getIntent()
			// still hold the values saved in onSaveInstanceState.
			getIntent().putExtras(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (getIntent().getExtras() != null) {
			// Saves every intent extra along with the normal state; this pairs with the merges in
			// onCreate and onRestoreInstanceState.
			outState.putAll(getIntent().getExtras());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initComponents() {
		context = this;
		progressDialog = new ProgressDialog(this);
		dataLoader = new RemoteDataLoader(this);
		slideMenu = new SlideMenuView(this);
		userId = AppSettings.getInstance().getUid();
		dataRepository = new StudyDao(this);
		sdCardReceiver = new SdCardReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (slideMenu.isMenuOpen()) {
			slideMenu.hideMenu();
		}
		// When history is synced, the header shows the cached token and the login button state is
		// set to false; otherwise it shows a fixed not-logged-in prompt and the state is set to
		// true.
		if (PageExtra.isHistorySynced()) {
			slideMenu.setLoginState(PageExtra.loadCachedToken());
			slideMenu.setLoginButtonState(false);
		} else {
			slideMenu.setLoginState("您还未登录");
			slideMenu.setLoginButtonState(true);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void fillViews() {
	}

	private void initSlideMenu() {
		slideMenu.refreshDrawer();
		slideMenu.setOnLoginOutListener(new SideMenuItemListener(this));
		slideMenu.setOnLoginHeadListener(new SideMenuStateListener(this));
		slideMenu.setAdapterCallback(new SideMenuOptionListener(this));
		slideMenu.setOnDrawerItemClickListener(new SideMenuDismissListener(this));
	}

	/**
	 * 去登录界面
	 */
	void logout() {
		Intent intent = new Intent(context, LoginActivity.class);
		LoginNavigationCallback callback = new LoginNavigationCallback(this, intent);
		ConfirmDialog.showExitConfirmDialog(this, callback);
	}

	/**
	 * 侧面菜单导航
	 */
	void navigateMenuItem(View view, int position) {
		// Positions 0 to 7 map to pages. The second argument only gates access and the third picks
		// the purchase check. For example, position 3 passes 103 and 3, so the user must be logged
		// in and own a purchase. Position 1 passes 0 and opens shopping with no check, and other
		// positions do nothing.
		switch (position) {
			case 0:
				startPageActivity(CourseActivity.class, 100, 0);
				break;
			case 1:
				startPageActivity(ShoppingActivity.class, 0, 1);
				break;
			case 2:
				startPageActivity(FaqAllListActivity.class, 102, 2);
				break;
			case 3:
				startPageActivity(WrongCollectAct.class, 103, 3);
				break;
			case 4:
				startPageActivity(QuestionCollectAct.class, 104, 4);
				break;
			case 5:
				startPageActivity(CourseStoreActivity.class, 105, 5);
				break;
			case 6:
				startPageActivity(NoteListActivity.class, 106, 6);
				break;
			case 7:
				startPageActivity(SettingActivity.class, 0, 7);
				break;
			default:
				break;
		}
	}

	public void startPageActivity(Class<? extends BaseUiActivity> cls, int requestCode,
								  int defaultTab) {
		Intent intent = new Intent(this, cls);
		// A request code of 0 skips every check. Otherwise the user must be logged in, and tabs
		// other than 0, 1 and 7 also need StudyDao.hasAnyPurchase to be true for the current uid.
		// The code itself is never passed to startActivity.
		if (requestCode != 0) {
			if (!PageExtra.isHistorySynced()) {
				// 提示注册登录
				CourseDialogHelper.showLoginRequiredDialog(this);
				return;
			}
			if (defaultTab != 0 && defaultTab != 1 && defaultTab != 7) {
				boolean result = StudyDao.hasAnyPurchase(PageExtra.getUid());
				if (!result) {
					// 提示购买
					Toast.makeText(context, "请先购买", Toast.LENGTH_SHORT).show();
					return;
				}

			}
		}
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_in);
	}

	private void initReceivers() {
		registerMediaReceiver();
	}

	private void registerMediaReceiver() {
		IntentFilter iFilter = new IntentFilter();
		// Media eject, unmount and removal broadcasts carry a file data URI, so the file scheme is
		// needed for this filter to match them.
		iFilter.setPriority(999);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		iFilter.addDataScheme("file");
		registerReceiver(sdCardReceiver, iFilter);
	}

	private final class SdCardReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "sd卡已移出", Toast.LENGTH_SHORT).show();
			// After one second the login-required dialog is shown, unless the activity is
			// finishing by then.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						CourseDialogHelper.showLoginRequiredDialog(BaseUiActivity.this);
					}
				}
			}, 1000);
		}
	}

	protected void showProgress(String msg) {
		// The dialog is indeterminate and can't be dismissed by back or an outside touch, so
		// callers must call hideProgress to close it.
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("退出提示").setMessage("您真的要退出吗?")
				.setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", null)
				.show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获得焦点
	 */
	protected void focusViewInParent(View target) {
		// Assumes the target's parent is a View. The focus request is posted so it runs later on
		// the UI thread and moves focus to the parent container.
		final View parentView = (View) target.getParent();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				parentView.setFocusable(true);
				parentView.setFocusableInTouchMode(true);
				parentView.requestFocus();
			}
		};
		parentView.post(runnable);
	}

	/**
	 * 捕获返回键
	 */
	protected boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the menu open, back only closes it and returns false. With the menu closed,
			// back shows the exit dialog and is consumed. Other keys go to the superclass handler,
			// not to any subclass override.
			if (slideMenu.isMenuOpen()) {
				slideMenu.hideMenu();
				return false;
			} else {
				showExitDialog();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this instance from the shared list and unregisters the receiver that onCreate
		// registered.
		if (activityStack.contains(this)) {
			activityStack.remove(this);
		}

		if (sdCardReceiver != null) {
			unregisterReceiver(sdCardReceiver);
		}
	}

}
