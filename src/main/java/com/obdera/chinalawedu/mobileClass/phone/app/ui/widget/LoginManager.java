/*
 * Handles login in three parts: an online login through a Volley LoginRequest, an offline check
 * against users cached by UserDao, and saving the result into PageExtra, AppSettings and the
 * cache. Online results arrive later through SuccessListener and FailureListener, which forward
 * them to callback. Offline results go to listener, so the matching setter must be called first.
 * saveLoginState sets the uid that saveLastLogin and cacheLogin then read, so it must run before
 * them.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.UserDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.UseTimeUploader;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {
	private Context context;
	private UserDao cacheDao;
	private LoginFailCallback listener;

	public LoginManager(Context context) {
		this.context = context;
		this.cacheDao = new UserDao(context);
	}

	public UserDao getCacheDao() {
		return cacheDao;
	}

	public interface LoginCallback<T> {
		void onSuccess(T values);
		void onFailure();
	}
	/**
	 * Package-private so the listener classes in this package can call it from Volley responses.
	 */
	LoginCallback<ContentValues> callback;

	public void setCallback(LoginCallback<ContentValues> callback) {
		this.callback = callback;
	}

	public interface LoginFailCallback {
		void onMatch(LearningSummary match);
		void onNoMatch();
        void onUnavailable();
	}
	public void setListener(LoginFailCallback listener) {
		this.listener = listener;
	}

	public void requestLogin(String username, String password) {
		Response.Listener<ContentValues> success = new SuccessListener(this);
		Response.ErrorListener failure = new FailureListener(this);
		LoginRequest request = new LoginRequest(context, username, password,
				failure, success);
		// This only queues the request; the outcome reaches callback later.
		BaseApplication.getInstance().addToRequestQueue(request);
	}
	
	// Matches the entered credentials against the locally cached users.
	public void checkLocalLogin(String username, String password) {
		// A null list reports onUnavailable, while an empty list falls through to onNoMatch.
		List<LearningSummary> summaries = cacheDao.findAllUsers();
		String pwd = "";
		boolean match = false;
		LearningSummary matchSummary = null;
		if (summaries != null) {
			for (LearningSummary summary : summaries) {
				matchSummary = summary;
				try {
					// The stored content is decrypted with AppKeys.prefsName as the key, the same
					// key cacheLogin encrypts with. If decryption throws, pwd is left empty.
					pwd = AesUtil.decryptString(AppKeys.prefsName,
							summary.getContent());
				} catch (Exception e) {
					e.printStackTrace();
					pwd = "";
				}
				// Stops at the first user whose title and decrypted password both equal the input
				// exactly.
				if (summary.getTitle().equals(username)
						&& pwd.equals(password)) {
					match = true;
					break;
				}
			}
			if (match) {
				listener.onMatch(matchSummary);
			}else {
				listener.onNoMatch();
			}
		} else {
			listener.onUnavailable();
		}

	}

	public void saveLoginState(ContentValues values, String username, LearningSummary match) {
		// Server values take precedence. Otherwise the cached match's remark becomes the uid, and
		// its sid is read from the preference named uid plus "sid"; for example, remark 42 reads
		// 42sid, the key saveLastLogin writes. If both are null, only the token and the sync flag
		// change.
		if (values!=null) {
			PageExtra.setUserName((String) values.get("sid"));
			PageExtra.setUid((String) values.get("uid"));
		} else if (match!=null) {
			PageExtra.setUid(match.getRemark());
			PageExtra.setUserName(AppSettings.getInstance().getStringValue(match.getRemark()+"sid"));
		}
		PageExtra.saveCachedToken(username);
		PageExtra.setHistorySynced(true);
		Log.d("username",username+" "+PageExtra.getUid());
	}

	/**
	 * values must be non-null, and PageExtra must already hold the uid, because the sid key is
	 * built from it.
	 */
	public void saveLastLogin(ContentValues values, String username) {
		AppSettings pref = AppSettings.getInstance();
		pref.putStringValue(PageExtra.getUid() + "sid",(String) values.get("sid"));
		pref.putStringValue("lastusername", username);
		pref.putStringValue("lastuserid", PageExtra.getUid());
		pref.putIntValue("lastlogin", 1);
		pref.putStringValue("lastlogintime",
				DateUtil.formatDateTime(new Date()));
		pref.setUid(PageExtra.getUid());

	}

	public void cacheLogin(String username, String password) {
		// An existing user only gets a new password, while a new user is inserted; both get the
		// current time as last login. A null or empty password is stored as an empty string.
		boolean hasCached = cacheDao.exists(PageExtra.getUid());
		String key = AppKeys.prefsName;
		String value = "";
		if (StringUtil.isNotEmpty(password)) {
			try {
				value = AesUtil.encryptHex(key, password);
			} catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		if (hasCached) {
			cacheDao.updatePassword(PageExtra.getUid(), value);
		} else {
			cacheDao.insertUser(PageExtra.getUid(), username, value);
		}
		cacheDao.updateLastLogin(PageExtra.getUid(),
				DateUtil.formatDateTime(new Date()));

	}

	public void uploadDeviceId() {
		// Skipped when there is no network or the connection is WAP. When it runs, it sends the
		// stored use time as a string.
		if (NetworkUtil.isNetworkAvailable(context)
				&& !NetworkUtil.isWapConnection(context)) {
			String time = String
					.valueOf(AppSettings.getInstance().getUseTime());
			new UseTimeUploader(context).upload(time);
		}
	}

	public void requestUserInfo() {
		if (NetworkUtil.isNetworkAvailable(context)
				&& !NetworkUtil.isWapConnection(context)) {
			String ptime = DateUtil.formatDateTime(new Date());
			// pkey is the MD5 digest of the PERSONAL_KEY1 property followed by the same ptime that
			// is sent with it.
			String verMd5 = Md5Util
					.md5Digest((AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY1") + ptime));
			Map<String, String> infoMap = new HashMap<String, String>();
			infoMap.put("ptime", ptime);
			infoMap.put("pkey", verMd5);
			infoMap.put("uid", PageExtra.getUid());
			infoMap.put("deviceid", DeviceInfoUtil.getDeviceId(context));
			infoMap.put("android_id", AppKeys.prefsName);
			// The base URL is the cwareapi property followed by COURSE_SET_KEY_INTERFACE, and
			// infoMap is passed to buildUrl as the parameters.
			String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties()
					.getProperty("cwareapi")
					+ AppConfig.getInstance().getProperties()
							.getProperty("COURSE_SET_KEY_INTERFACE"), infoMap);
			Response.Listener<String> cwareListener = new StringResponseListener(this);
			Response.ErrorListener errorListener = new IgnoreErrorListener(this);
			StringRequest request = new StringRequest(url,
					cwareListener, errorListener);
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	public void requestPage(Context context, String username) {
		// Queued with null listeners, so its result is not reported back here.
		RegisterRequest request = new RegisterRequest(context, username,
				null, null);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
