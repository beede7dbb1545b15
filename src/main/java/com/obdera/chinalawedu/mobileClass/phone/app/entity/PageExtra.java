/*
 * Process-wide session state (user id, user name, current course id and two sync flags) kept in
 * static fields, with Parcelable plumbing that writes this state and restores it. Because the
 * fields are static, building a PageExtra from a Parcel overwrites the values that every other
 * caller sees. setUid and the two token helpers also go through AppSettings.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

public class PageExtra implements Parcelable {
	/**
	 * The static fields start as empty strings and false, so a read before any setter returns ""
	 * rather than null.
	 */
	public static String uid = "";
	public static String userName = "";
	public static String courseId = "";
	public static boolean historySynced = false;
	public static boolean behaviorSynced = false;

	/**
	 * Creator is necessary to wrap
	 * {@link android.os.Parcel#writeParcelable(Parcelable, int) },
	 * {@link Parcel#readParcelable(ClassLoader)} methods.
	 */
	public static final Parcelable.Creator<PageExtra> CREATOR = ParcelableCompat
			.newCreator(new PageExtraCreator());

	public PageExtra(Parcel source) {
		// These array lengths must match what writeToParcel writes: three strings, then two
		// booleans, in that order. Parcel.readStringArray and readBooleanArray fail when the
		// lengths differ.
		String[] styles = new String[3];
		source.readStringArray(styles);
		uid = styles[0];
		userName = styles[1];
		courseId = styles[2];
		boolean[] states = new boolean[2];
		source.readBooleanArray(states);
		historySynced = states[0];
		behaviorSynced = states[1];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the static values current at the moment of writing; the receiving
		// constructor copies them back into the statics.
		dest.writeStringArray(new String[] { uid, userName, courseId });
		dest.writeBooleanArray(new boolean[] { historySynced, behaviorSynced });
	}

	public static String getUid() {
		return uid;
	}

	/**
	 * Besides updating the static field, this writes the uid to AppSettings, which setUserName and
	 * setCourseId do not do.
	 */
	public static void setUid(String uid) {
		PageExtra.uid = uid;
		// 将uid保存到全局setting中
		AppSettings.getInstance().setUid(uid);
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		PageExtra.userName = userName;
	}

	public static String getCourseId() {
		return courseId;
	}

	public static void setCourseId(String courseId) {
		PageExtra.courseId = courseId;
	}

	public static boolean isHistorySynced() {
		return historySynced;
	}

	public static void setHistorySynced(boolean historySynced) {
		PageExtra.historySynced = historySynced;
	}

	public static boolean isBehaviorSynced() {
		return behaviorSynced;
	}

	public static void setBehaviorSynced(boolean behaviorSynced) {
		PageExtra.behaviorSynced = behaviorSynced;
	}

	/**
	 * 缓存token
	 */
	public static void saveCachedToken(String cachedToken) {
		// The token is stored through AppSettings' name setter, and loadCachedToken reads the
		// matching getter, so the two methods use the same stored value.
		AppSettings.getInstance().setName(cachedToken);
	}

	/**
	 * 从全局缓存中加载Token
	 * 
	 * @return Token
	 */
	public static String loadCachedToken() {
		return AppSettings.getInstance().getName();
	}
}
