/*
 * Keeps per-user study actions in the user_study_action table and turns them into a JSON string.
 * save is the write path: find looks up the row for the same user and jyID, and merge adds the
 * stored duration to the new one and rewrites that row; insert is used when no row exists. saveAll
 * calls save for each value of a map. getStudyJson reads up to 500 of the user's rows, grouped by
 * course, and builds one object per course holding its latest activity and a list of study
 * entries. deleteByUser removes a user's rows.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.paper.PaperRecord;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyActionUploader {
	private Context context = null;

	public StudyActionUploader(Context context) {
		this.context = context;
	}

	/**
	 * Returns "" for an empty uid, for a user with no rows, and on any error, including a duration
	 * that is not an integer. Rows come sorted by cwareID and then by studyTime descending, so the
	 * first row seen for each course is its latest and supplies the last* fields. The result has
	 * the shape {"kcjyStr":[{"deviceID":..,"cwareID":..,"studyKcjyTime":[{..},..]}]}.
	 */
	public String getStudyJson(String uid) {
		if (StringUtil.isEmpty(uid)) {
			return "";
		}
		JSONObject jsonStu = new JSONObject();

		// device id is prefixed with "1" and padded or cut to 10 characters
		String deviceId = DeviceInfoUtil.getDeviceId(this.context);
		// For example, device id 'abc' gives '1abc000000000', cut to '1abc000000'. A longer id
		// keeps only its first 9 characters after the leading 1, and an empty id gives
		// '1000000000'.
		String devID = StringUtil.isNotEmpty(deviceId) ? ("1" + deviceId
				+ "000000000").substring(0, 10) : ("1" + "000000000");

		String[] params = new String[1];
		params[0] = uid;
		String cID = "";
		try {
			// limit 0,500 caps rows across all courses, not per course. The sort keeps each
			// course's rows together, so the loop can group them by watching for a change in
			// cwareID.
			Cursor cursor = DatabaseManager
					.getInstance()
					.query("select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid from user_study_action where userid = ? order by cwareID, studyTime DESC limit 0,500",
							params);
			if (cursor.getCount() > 0) {
				JSONArray studyArray = null;
				JSONArray kcjyStrArray = new JSONArray();
				JSONObject kcjyStr = null;
				while (cursor.moveToNext()) {
					String nextcid = cursor.getString(0);
					// Rows with an empty cwareID are skipped entirely.
					if (StringUtil.isNotEmpty(nextcid)) {
						// A new cwareID closes the previous course object and starts a new one.
						// The row that starts it also becomes the first entry of studyKcjyTime.
						if (!nextcid.equals(cID)) {
							if (kcjyStr != null) {
								kcjyStrArray.put(kcjyStr);
							}
							kcjyStr = new JSONObject();
							studyArray = new JSONArray();

							JSONObject studyJson = new JSONObject();
							kcjyStr.put("deviceID", devID);
							kcjyStr.put("cwareID", nextcid);
							kcjyStr.put("lastVideoID", cursor.getString(4));
							kcjyStr.put("laststudyTime", cursor.getString(1));
							kcjyStr.put("lastPlayPosition", cursor.getString(2));
							// studyArray is stored by reference before it is filled, so entries
							// added to it by later rows still appear in the output.
							kcjyStr.put("studyKcjyTime", studyArray);

							studyArray.put(studyJson);
							studyJson.put("jyID", cursor.getString(5));
							studyJson.put("videoID", cursor.getString(4));
							studyJson.put("studyTime", cursor.getString(1));
							studyJson.put("videoPlayposition",
									cursor.getString(2));
							String duration = cursor.getString(3);
							int du = Integer.parseInt(duration);
							// Converts seconds to minutes plus one: 0 to 59 seconds give 1, 60
							// gives 2, and 125 gives 3.
							int mins = du / 60 + 1;
							studyJson.put("thisStudyTime", mins + "");
							cID = nextcid;
						} else {
							if (studyArray != null) {
								JSONObject studyJson = new JSONObject();
								studyArray.put(studyJson);
								studyJson.put("jyID", cursor.getString(5));
								studyJson.put("videoID", cursor.getString(4));
								studyJson.put("studyTime", cursor.getString(1));
								studyJson.put("videoPlayposition",
										cursor.getString(2));
								String duration = cursor.getString(3);
								int du = Integer.parseInt(duration);
								int mins = du / 60 + 1;
								studyJson.put("thisStudyTime", mins + "");
							}
						}
					}
				}
				// The last course is never followed by a change of ID, so it is added here after
				// the loop.
				if (kcjyStr != null) {
					kcjyStrArray.put(kcjyStr);
				}

				jsonStu.put("kcjyStr", kcjyStrArray);
				cursor.close();
				return jsonStu.toString();
			} else {
				cursor.close();
				return "";

			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Writes one row with all seven fields, storing duration as the text of r.duration. Errors are
	 * printed and swallowed, so the caller cannot tell whether the row was written.
	 */
	public void insert(PaperRecord r) {
		if (r != null)
			try {
				String[] params = new String[7];
				params[0] = r.cwareId;
				params[1] = r.studyTime;
				params[2] = r.playPosition;
				params[3] = r.duration + "";
				params[4] = r.videoId;
				params[5] = r.jyId;
				params[6] = r.userId;
				String sql = "insert into user_study_action (cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid) values (?,?,?,?,?,?,?)";
				DatabaseManager.getInstance().execSQL(sql, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Keys are used only to fetch values; a null value reaches save, which ignores it.
	 */
	public void saveAll(Hashtable<String, PaperRecord> saveList) {
		if (saveList != null) {
			Iterator<String> keys = saveList.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				PaperRecord temp = saveList.get(key);
				save(temp);
			}
		}
	}

	/**
	 * Matches on userId and jyId only and reads just the first matching row. Returns a copy of r
	 * carrying the stored duration, or null when r is null, no row matches, or the query fails.
	 */
	public PaperRecord find(PaperRecord r) {
		PaperRecord result = null;
		if (r != null)
			try {
				String[] params = { r.userId, r.jyId };
				String sql = "select duration from user_study_action where userid = ? and jyID = ?";
				Cursor cursor = DatabaseManager.getInstance().query(sql, params);
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						result = new PaperRecord();
						result.cwareId = r.cwareId;
						result.duration = cursor.getString(0);
						result.jyId = r.jyId;
						result.studyTime = r.studyTime;
						result.userId = r.userId;
						result.videoId = r.videoId;
						result.playPosition = r.playPosition;
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * Rewrites the row for target's user and jyID, with duration set to the stored value plus the
	 * new one. For example, stored '120' and new '30' give '150'. If either duration is not an
	 * integer, the sum falls back to 0. When the update changes no row, target is inserted
	 * instead.
	 */
	public void merge(PaperRecord source, PaperRecord target) {
		String[] params = { target.userId, target.jyId };

		ContentValues values = new ContentValues();
		values.put("cwareID", target.cwareId);
		int du = 0;
		try {
			int targetdu = Integer.parseInt(target.duration);
			int sourcedu = Integer.parseInt(source.duration);
			du = targetdu + sourcedu;
		} catch (Exception e) {
			LogUtils.error("UserActionService", "NumberFormatException");
		}
		values.put("duration", du + "");
		values.put("jyID", target.jyId);
		values.put("studyTime", target.studyTime);
		values.put("userid", target.userId);
		values.put("videoID", target.videoId);
		values.put("videoPlayposition", target.playPosition);

		int effect = DatabaseManager.getInstance().update("user_study_action", values,
				"userid = ? and jyID = ?", params);
		if (effect <= 0) {
			insert(target);
		}
	}

	/**
	 * Accumulates time: saving again for the same user and jyId adds to the stored duration
	 * instead of adding a second row.
	 */
	public void save(PaperRecord r) {
		if (r != null) {
			PaperRecord psource = find(r);
			if (psource != null) {
				merge(psource, r);
			} else {
				insert(r);
			}
		}
	}

	/**
	 * An empty or null uid does nothing.
	 */
	public void deleteByUser(String uid) {
		if (StringUtil.isNotEmpty(uid))
			try {
				String[] params = new String[1];
				params[0] = uid;
				String sql = "delete from user_study_action where userid = ?";
				DatabaseManager.getInstance().execSQL(sql, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
