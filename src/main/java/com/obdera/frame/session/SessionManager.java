/*
 * Stores per-user session values in one private SharedPreferences file named by PREFS_NAME,
 * reached through a lazily created shared instance. Call init before the first getInstance: the
 * constructor opens the preferences from the stored context and otherwise falls back to the
 * application context held by BaseApplication. Each setter writes one key and commits it
 * synchronously. Each getter returns a fixed default when its key is absent.
 */
package com.obdera.frame.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obdera.frame.activity.BaseApplication;

/**
 * 会话信息存储管理（AppSettings、CwareManager 的基类）
 */
public class SessionManager {

	/** 存储文件名 */
	protected static final String PREFS_NAME = "session";

	protected static Context context;

	/**
	 * Created on the first getInstance call with no locking. It is protected, so subclasses can
	 * read or replace it.
	 */
	protected static SessionManager instance;

	protected SharedPreferences preferences;

	protected SessionManager() {
		// A context set by init takes precedence. Calling init after the instance exists does not
		// reopen the preferences of that instance.
		Context ctx = context != null ? context : BaseApplication.appContext;
		preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 初始化，在Application中调用 */
	public static void init(Context ctx) {
		context = ctx;
	}

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public static SessionManager sharedInstance() {
		return getInstance();
	}

	/**
	 * 用户ID
	 */
	public String getUid() {
		return preferences.getString("uid", "");
	}

	public void putUid(String uid) {
		Editor e = preferences.edit();
		e.putString("uid", uid);
		e.commit();
	}

	public void setUid(String uid) {
		putUid(uid);
	}

	/**
	 * 记录程序开启时间
	 */
	public long getAppStartTime() {
		return preferences.getLong("app_start_time", 0);
	}

	public void setAppStartTime(long start_time) {
		Editor e = preferences.edit();
		e.putLong("app_start_time", start_time);
		e.commit();
	}

	/**
	 * 累计使用时长（秒），与AppSettings.getUseTime同一个键
	 */
	public long getOnlineTime() {
		// Reads the key written by setUseTime, so setOnlineTime and setUseTime change the same
		// stored value.
		return preferences.getLong("app_use_time", 0);
	}

	public void setOnlineTime(long onlineTime) {
		setUseTime(onlineTime);
	}

	public void setUseTime(long useTime) {
		Editor e = preferences.edit();
		e.putLong("app_use_time", useTime);
		e.commit();
	}

	/**
	 * 启动记录，多条以逗号分隔
	 */
	public void saveLaunchRecord(String launchRecord) {
		// Appends to the stored list. For example, stored "a" plus "b" gives "a,b", and with
		// nothing stored the result is just "b".
		String records = getLaunchRecords();
		if (records.length() > 0) {
			records = records + "," + launchRecord;
		} else {
			records = launchRecord;
		}
		Editor e = preferences.edit();
		e.putString("launch_records", records);
		e.commit();
	}

	public String getLaunchRecords() {
		return preferences.getString("launch_records", "");
	}

	/**
	 * 是否需要上传联盟ID
	 */
	public boolean isMemberLevelUploadNeeded() {
		// Defaults to true, so an upload counts as needed until setMemberLevelUploadNeeded(false)
		// is stored.
		return preferences.getBoolean("member_level_upload", true);
	}

	public void setMemberLevelUploadNeeded(boolean needed) {
		Editor e = preferences.edit();
		e.putBoolean("member_level_upload", needed);
		e.commit();
	}
}
