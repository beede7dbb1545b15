/*
 * Stores the lecture-notes font size percentage in its own private preferences file, opened once
 * from the application instance.
 */
package com.obdera.frame.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 播放器的设置：讲义的字体大小（百分比，70、100、130、160）
 */
public class PlayerManager {

	private static PlayerManager instance;

	private final SharedPreferences preferences;

	private PlayerManager(Context context) {
		preferences = context.getSharedPreferences("PlayerManager", Context.MODE_PRIVATE);
	}

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager(BaseApplication.getInstance());
		}
		return instance;
	}

	/**
	 * 讲义字体大小，未设置时为130
	 */
	public int getFontSize() {
		// Returns 130 until setFontSize stores a value; any int is accepted, and the listed steps
		// are not enforced.
		return preferences.getInt("font_size", 130);
	}

	public void setFontSize(int fontSize) {
		// commit writes to disk synchronously on the calling thread.
		preferences.edit().putInt("font_size", fontSize).commit();
	}
}
