/*
 * Reads and writes rows of the local USER table and maps them into LearningSummary: remark holds
 * the user id, title the user name and content the stored UserPsw value. Lookups return null when
 * nothing is found. The write methods run plain SQL and print and swallow any error.
 * updateLastLogin sets the LastLoginTime value that findLastLoginId sorts by.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	private Context context = null;

	public UserDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns null for an empty userId or when no row matches.
	 */
	public LearningSummary findUser(String userId) {
		LearningSummary user = null;
		if (StringUtil.isNotEmpty(userId)) {
			String[] args = new String[1];
			args[0] = userId;
			String sql = "select _id,UserName,UserPsw from USER where _id = ?";
			Cursor cursor = DatabaseManager.getInstance().query(sql, args);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				user = new LearningSummary();
				user.setRemark(cursor.getString(0));
				user.setTitle(cursor.getString(1));
				user.setContent(cursor.getString(2));
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, so callers must check for
	 * null.
	 */
	public List<LearningSummary> findAllUsers() {
		List<LearningSummary> list = null;
		String sql = "select _id,UserName,UserPsw from USER";
		Cursor cursor = DatabaseManager.getInstance().query(sql, null);
		LearningSummary user = null;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList<LearningSummary>();
			do {
				user = new LearningSummary();
				user.setRemark(cursor.getString(0));
				user.setTitle(cursor.getString(1));
				user.setContent(cursor.getString(2));
				list.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * A null uid is queried as the empty string. Returns false when no row matches or the query
	 * throws, and true when at least one row has that _id.
	 */
	public boolean exists(String uid) {
		String[] args = new String[1];
		if (uid != null) {
			args[0] = uid;
		} else {
			args[0] = "";
		}
		boolean result = true;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().query(
					"select _id from USER where _id = ?", args);
			if ((cursor == null) || (cursor.getCount() <= 0)) {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void insertUser(String uid, String uname, String psw) {
		try {
			String[] args = new String[3];
			args[0] = uid;
			args[1] = uname;
			args[2] = psw;
			String sql = "insert into USER(_id,UserName,UserPsw)  values (?,?,?)";
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument order follows the SQL: password first, then id. An unknown id changes no row
	 * and reports nothing.
	 */
	public void updatePassword(String uid, String psw) {
		try {
			String[] args = new String[2];
			args[0] = psw;
			args[1] = uid;
			String sql = "update USER set UserPsw =? where _id = ?";
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLastLogin(String uid, String lastLogin) {
		try {
			String[] args = new String[2];
			args[0] = lastLogin;
			args[1] = uid;

			String sql = "update USER set LastLoginTime = ? where _id = ?";
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the _id with the greatest LastLoginTime under SQLite's ordering of that column's
	 * values, or null when the table is empty.
	 */
	public String findLastLoginId() {
		String sql = "select _id from USER order by LastLoginTime desc limit 1";
		Cursor cursor = DatabaseManager.getInstance().query(sql, null);
		String uid = null;
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			uid = cursor.getString(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return uid;
	}
}
