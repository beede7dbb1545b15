/*
 * Sign-in screen that prefills the last used account, validates the typed credentials, and then
 * either logs in online through LoginManager or, with no network, checks the credentials locally.
 * The intent extras read in initComponents decide what comes next: a transfer task when the screen
 * was opened from a transfer, otherwise the screen matching sourceType. The callback objects built
 * in field initializers are given this activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoginTransferTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginView;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqAllListActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.CourseStoreActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.QuestionCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.WrongCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseUiActivity {

	LoginView loginView;
	LoginManager loginManager;
	Context context2;
	String account;
	String password;
	/**
	 * Defaults to 100 when the extra is absent; 100 and 107 both lead to CourseActivity, and 107
	 * also makes Back return to TryListenActivity.
	 */
	int sourceType;
	String transferFrom;

	private LoginManager.LoginCallback<ContentValues> loginCallback = new LoginCallback(this);

	private LoginManager.LoginFailCallback loginFailCallback = new LocalLoginCallback(this);

	@Override
	protected void initLayout() {
		loginView = new LoginView(context);
		setContentView(loginView);
		initComponents();
	}

	private void initComponents() {
		Intent intent = getIntent();
		sourceType = intent.getIntExtra(BaseUiActivity.slideMenuTag, 100);
		transferFrom = intent.getStringExtra("extra_from_transfer");
	}

	@Override
	protected void initData() {
		context2 = this;
		loginManager = new LoginManager(context2);
	}

	@Override
	protected void initListeners() {
		loginView.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity that returns RESULT_OK also closes this screen; any other result leaves
		// it open.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void fillViews() {
		// Looks up the last login id and its cached user, then decrypts the content with
		// AppKeys.prefsName, which ModelApplication sets to the device id. A decryption failure is
		// only printed, and the user name is still filled in.
		String lastUserName = loginManager.getCacheDao().findLastLoginId();
		LearningSummary user = loginManager.getCacheDao().findUser(
				lastUserName);
		if (user != null) {
			try {
				user.setContent(AesUtil.decryptString(AppKeys.prefsName, user
						.getContent()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			loginView.setuserName(user.getTitle());
		}
	}

	/**
	 * The account is checked before the password, and only the first empty field is reported. The
	 * matching callback is registered before each request: an online login uses loginCallback
	 * behind a progress dialog, and an offline one uses loginFailCallback with checkLocalLogin.
	 */
	final void initSlideMenu() {
		account = loginView.getEditTextuserName();
		password = loginView.getEditTextuserPsw();

		if (!StringUtil.isNotBlank(account)) {
			ToastUtil.show(context2, "请输入学员代码");
		} else if (!StringUtil.isNotBlank(password)) {
			ToastUtil.show(context2, "请输入密码");
		} else {
			if (NetworkUtil.isNetworkAvailable(context2)) {
				loginView.showDialog("正在登录，请稍候...");
				loginManager.setCallback(loginCallback);
				loginManager.requestLogin(account, password);
			} else {
				loginManager.setListener(loginFailCallback);
				loginManager.checkLocalLogin(account, password);
			}
		}
	}

	final void gotoLogin() {
		// Calling equals on the constant handles a null extra when the screen was not opened from
		// a transfer.
		if ("extra_from_transfer".equals(transferFrom)) {
			new LoginTransferTask(this).load();
		} else {
			initReceivers();
		}
	}

	private void initReceivers() {
		// Each known source opens its screen and finishes this one; an unknown value falls to the
		// default case, which leaves the login screen open.
		switch (sourceType) {
		case 100:
		case 107:
			startActivity(new Intent(context2, CourseActivity.class));
			finish();
			break;
		case 101:
			startActivity(new Intent(context2, ShoppingActivity.class));
			finish();
			break;
		case 102:
			startActivity(new Intent(context2, FaqAllListActivity.class));
			finish();
			break;
		case 103:
			startActivity(new Intent(context2, WrongCollectAct.class));
			finish();
			break;
		case 104:
			startActivity(new Intent(context2, QuestionCollectAct.class));
			finish();
			break;
		case 105:
			startActivity(new Intent(context2, CourseStoreActivity.class));
			finish();
			break;
		case 106:
			startActivity(new Intent(context2, NoteListActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sourceType == 107) {
				startActivity(new Intent(context2, TryListenActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
