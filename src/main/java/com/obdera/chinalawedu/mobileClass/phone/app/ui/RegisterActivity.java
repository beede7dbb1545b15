/*
 * Handles sign-up. initComponents validates the form, then starts RegisterTask with
 * registerCallback. initSlideMenu logs in with the same code and password through LoginManager and
 * loginCallback. gotoLogin then either runs LoginTransferTask or opens CourseActivity. The
 * listener and callback objects are each built with this activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoginTransferTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.RegisterTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.RegisterView;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

public class RegisterActivity extends BaseUiActivity {
	// 用户名、密码、姓名
	String userName;
	String userPsw;
	private String userTrueName;
	// 注册界面 
	RegisterView registerView;
	
	/**
	 * The activity itself, set in initData; used for toasts and network checks.
	 */
	Context context4;
	private String userPhone;
	private String transferFrom;
	
	/**
	 * When true, initComponents shows the code-exists toast and stops before any other check or
	 * request.
	 */
	boolean codeExists = false;
	
	// 注册任务
	RegisterTask registerTask;
	
	// 登录任务
	LoginManager loginTask;

	private RegisterTask.RegisterCallback<ContentValues> registerCallback = new RegisterCallback(this);
	private LoginManager.LoginCallback<ContentValues> loginCallback = new RegisterLoginCallback(
			this);

	private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);

	RegisterTask.RegisterCallback<String> userCheckCallback = new RegisterCheckCallback(this);

	/***
	 *  初始化布局 设置布局 
	 */
	@Override
	protected void initLayout() {
		registerView = new RegisterView(context);
		setContentView(registerView);
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		context4 = this;
		registerTask = new RegisterTask(context);
		loginTask = new LoginManager(context);
		transferFrom = getIntent().getStringExtra("extra_from_transfer");
	}
	
	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		registerView.setOnFocusChangeListener(focusListener);
		registerView.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * 校验输入并注册
	 */
	final void initComponents() {
		userName = registerView.getEditTextuserName();
		userPsw = registerView.getEditTextuserPsw();
		userTrueName = registerView.getEditTextuserTrueName();
		userPhone = registerView.getEditTextuserPhone();

		// Checks run in order and stop at the first failure: code taken, empty code, invalid code,
		// empty password, password length, phone, network. The length bounds are inclusive, so 6
		// and 15 characters pass while 5 or 16 fail. The real name is read but not checked.
		if (codeExists) {
			ToastUtil.showToast(context4, "学员代码已经存在");
		} else {
			// 用户名不能为空
			if ( ! StringUtil.isNotEmpty(userName)) {
				ToastUtil.showToast(context4, "请输入学员代码");
			} else if ( ! StringUtil.isValidUserCode(userName)) {
				ToastUtil.showToast(context4, "请正确输入学员代码");
				// 密码不能为空
			} else if ( ! StringUtil.isNotEmpty(userPsw)) {
				ToastUtil.showToast(context4, "请输入密码");
				// 密码长度须在6到15位之间
			} else if (userPsw.length() < 6 || userPsw.length() > 15) {
				ToastUtil.showToast(context4, "密码不符合规则");
				// 手机号码校验
			} else if (!PhoneUtil.isValidPhone(userPhone)) {
				ToastUtil.showMessage(context4 , "输入的电话号码有误");
			} else {
				// 网络检查
				if (NetworkUtil.isNetworkAvailable(context4)) {
					// 进入加载界面
					registerView.showProgress("正在注册，请稍候...");
					// 注册过程
					registerTask.setLoginCallback(registerCallback);
					registerTask.requestLogin(userName, userPsw, userTrueName, userPhone);
				} else {
					ToastUtil.showToast(context4, R.string.please_check_network);
				}
			}
		}
	}

	@Override
	protected void fillViews() {
		registerView.setText("注册");
	}

	/**
	 * 注册后自动登录
	 */
	final void initSlideMenu() {
		// Uses the userName and userPsw fields stored by initComponents.
		if (NetworkUtil.isNetworkAvailable(context4)) {
			registerView.showProgress("正在登录，请稍候...");
			loginTask.setCallback(loginCallback);
			loginTask.requestLogin(userName, userPsw);
		} else {
			ToastUtil.showToast(context4, R.string.please_check_network);
		}
	}

	final void gotoLogin() {
		// If the "extra_from_transfer" extra equals that same string, this runs LoginTransferTask
		// and sets RESULT_OK but leaves the activity open. Otherwise it opens CourseActivity, sets
		// RESULT_OK and finishes.
		if ("extra_from_transfer".equals(transferFrom)) {
			LoginTransferTask loginTransferTask = new LoginTransferTask(this);
			loginTransferTask.load();
			setResult(android.app.Activity.RESULT_OK);
		} else {
			startActivity(new Intent(context4, CourseActivity.class));
			setResult(android.app.Activity.RESULT_OK);
			this.finish();
		}
		
	}
}
