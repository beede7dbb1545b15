/*
 * Stores md5-keyed values in its own private preferences file, "md5_url", kept apart from
 * AppSettings. The constructor opens that file. The put methods commit synchronously, and clear2
 * empties the whole file.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ConfigParser {

	private SharedPreferences prefs;

	public ConfigParser(Context context) {
		prefs = context.getSharedPreferences("md5_url", Context.MODE_PRIVATE);
	}

	public void clear2() {
		// Removes every entry in md5_url, both urls and update times.
		prefs.edit().clear().commit();
	}

	public String getUrl(String md5) {
		// Returns an empty string when no url is stored for this md5.
		return prefs.getString(md5, "");
	}

	public void putUrl(String md5, String url) {
		Editor editor = prefs.edit();
		editor.putString(md5, url);
		editor.commit();
	}

	public void putUpdateTime(String md5, long updatetime) {
		Editor editor = prefs.edit();
		editor.putLong(md5, updatetime);
		editor.commit();
	}

}
