/*
 * Stores per-video play history in C_HISTORY and lists recent unsynced entries as JSON.
 * StudyHistoryRecord fields are reused: content holds the video id, name the course id, id the
 * user id, value the update time, type the play position and remark the course URL. save updates
 * or inserts a row keyed by video, course and user and marks it synced. findRecent returns the
 * newest unsynced entry of the last 7 days for each course, and toJson turns such a list into a
 * {"history":[...]} string.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyHistoryDao {
	public StudyHistoryDao(Context context) {
	}

	/**
	 * Updates the row for the same video, course and user, and inserts only when no row matched.
	 * The order of args must match the where clause: video, then course, then user.
	 */
	public void save(StudyHistoryRecord record) {
		if (record != null) {
			String[] args = new String[3];
			args[0] = record.getContent();
			args[1] = record.getName();
			args[2] = record.getId();
			ContentValues values = new ContentValues();
			values.put("videoid", record.getContent());
			values.put("cwareid", record.getName());
			values.put("userid", record.getId());
			values.put("updatetime", record.getValue());
			// 取回的记录属于请求时的科目，播放时按科目查找进度
			values.put("subjectid", PageExtra.getCourseId());
			// A play position that is not an integer is stored as 0.
			try {
				Integer n = Integer.valueOf(record.getType());
				values.put("lastplayposition", n);
			} catch (NumberFormatException e1) {
				values.put("lastplayposition", Integer.valueOf(0));
				e1.printStackTrace();
			}
			// Rows written here get synstatus 1, so findRecent does not return them again.
			values.put("synstatus", 1);
			int id = DatabaseManager
					.getInstance()
					.update("C_HISTORY", values,
							"videoid = ? and cwareid = ? and userid = ?", args);
			if (id <= 0)
				DatabaseManager.getInstance().insert("C_HISTORY", null, values);
		}
	}

	/**
	 * Marks rows of every user whose updatetime is less than 7 days before local now; older rows
	 * keep their status.
	 */
	public void markAllSynced() {
		ContentValues values = new ContentValues();
		values.put("synstatus", 1);
		DatabaseManager
				.getInstance()
				.update("C_HISTORY",
						values,
						"julianday(datetime('now','localtime'))-julianday(updatetime) <7",
						null);
	}

	public String toJson(List<StudyHistoryRecord> recordList) {
		if (recordList == null) {
			return "";
		}
		JSONObject jsonStu = new JSONObject();
		try {
			JSONArray studyArray = new JSONArray();
			int size = recordList.size();
			for (int i = 0; i < size; i++) {
				JSONObject studyJson = new JSONObject();
				StudyHistoryRecord temp = recordList.get(i);
				studyJson.put("uid", temp.getId());
				studyJson.put("cwareid", temp.getName());
				studyJson.put("videoid", temp.getContent());
				studyJson.put("nextBegineTime", temp.getType());
				studyJson.put("updateTime", temp.getValue());
				studyJson.put("cwareUrl", temp.getRemark());
				studyArray.put(i, studyJson);
			}
			jsonStu.put("history", studyArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return jsonStu.toString();
	}

	/**
	 * Returns null for an empty uid and an empty list when nothing matches. Rows are sorted by
	 * cwareid and then by updatetime descending, and only the first row of each course is kept. So
	 * a course with three videos watched this week yields one record, for its latest video.
	 */
	public List<StudyHistoryRecord> findRecent(String uid) {
		if (StringUtil.isEmpty(uid))
			return null;
		String[] args = new String[1];
		args[0] = uid;
		String sql = "select videoid,cwareid,userid,updatetime,lastplayposition from C_HISTORY  where synstatus <>1 and  userid = ? and julianday(datetime('now','localtime'))-julianday(updatetime) <7 order by cwareid,updatetime desc";
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);

		List<StudyHistoryRecord> result = new ArrayList<StudyHistoryRecord>();
		StudyHistoryRecord record = null;
		String cwareid = "";
		while (cursor.moveToNext())
			if (!cwareid.equals(cursor.getString(1))) {
				cwareid = cursor.getString(1);
				record = new StudyHistoryRecord();

				record.setContent(cursor.getString(0));
				record.setName(cwareid);
				record.setId(cursor.getString(2));
				record.setValue(cursor.getString(3));
				record.setType(cursor.getInt(4) + "");
				record.setRemark("");
				result.add(record);
			}

		cursor.close();
		return result;
	}
}
