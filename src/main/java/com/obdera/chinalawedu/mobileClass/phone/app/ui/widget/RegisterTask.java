/*
 * Sends login and user-existence requests on the shared Volley queue and hands each reply to one
 * of two callbacks. Listener objects hold this task and call loginCallback or registerCallback on
 * it, so the matching setter must run before a reply arrives. A signed follow-up request has its
 * reply ignored, and onLoginSuccess records the login in PageExtra, ConfigParser and AppSettings.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.UserDao;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.UserRegisterRequest;
import com.obdera.frame.app.UserExistRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterTask {

	private Context context;
	RegisterCallback<ContentValues> loginCallback;
	RegisterCallback<String> registerCallback;
	private UserDao dataHelper;

	public RegisterTask(Context context) {
		this.context = context;
		dataHelper = new UserDao(context);
	}

	public void setLoginCallback(RegisterCallback<ContentValues> callback) {
		this.loginCallback = callback;
	}

	public void setRegisterCallback(RegisterCallback<String> callback) {
		this.registerCallback = callback;
	}

	/**
	 * The request's ContentValues reply goes to loginCallback.onSuccess, and any Volley error goes
	 * to loginCallback.onError.
	 */
	public void requestLogin(String phone, String pwd, String validateToken,
			String identifyCode) {
		UserRegisterRequest request = new UserRegisterRequest(context, phone, pwd,
				validateToken, identifyCode, new LoginErrorListener(this),
				new LoginSuccessListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Queues a UserExistRequest for username; its String reply or its error is delivered to
	 * registerCallback.
	 */
	public void requestSmsCode(Context context, String username) {
		UserExistRequest userExistRequest = new UserExistRequest(username,
				new RegisterErrorListener(this), new RegisterSuccessListener(
						this));
		BaseApplication.getInstance().addToRequestQueue(userExistRequest);
	}

	/**
	 * 后台登录
	 * */
	public void requestSignedSession() {
		String time = DateUtil.formatDateTime(new Date());
		String personalKey = AppConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY");
		// The signature is the MD5 hex of user name, time and key concatenated, e.g. user u, time
		// T and key K hash the string uTK.
		String pkey = Md5Util.md5Hex(PageExtra.getUserName() + time
				+ personalKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("sid", PageExtra.getUserName());
		String api = AppConfig.getInstance().getProperties()
				.getProperty("courseapi");
		String url = AppConfig.getInstance().getProperties()
				.getProperty("LOGIN_SUCCESS_REGISTER");
		// The endpoint is courseapi followed by LOGIN_SUCCESS_REGISTER, with pkey, time and sid
		// appended as query parameters.
		String requestUrl = StringUtil.appendParams(api + url, params);
		StringRequest request = new StringRequest(requestUrl,
				new NoOpStringListener(this), new NoOpErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 处理登录成功的数据
	 * */
	public void onLoginSuccess(ContentValues data, String token) {
		PageExtra.saveCachedToken(token);
		// Each value read from data is cast to String, so uid and sid must be stored as strings or
		// the cast throws.
		PageExtra.setUid((String) data.get("uid"));
		PageExtra.setUserName((String) data.get("sid"));
		new ConfigParser(context).putUrl("sid", (String) data.get("sid"));
		// setUid above must run before the AppSettings call below, which reads the uid back from
		// PageExtra.
		PageExtra.setHistorySynced(true);
		// 记录userid
		AppSettings.getInstance().setUid(PageExtra.getUid());
	}

	public interface RegisterCallback<T> {
		public void onSuccess(T data);

		public void onError();
	}
}
