/*
 * A TextView used as a list header whose height is set directly through its layout params,
 * starting at 0 so it is hidden. Its text joins a hint chosen by state with the last refresh time,
 * which is stored in a private preferences file under timeKey. The text is rebuilt when the state
 * changes, when the key is set and after a refresh time is saved. The owning list drives both the
 * state and the height.
 */
package com.obdera.lib.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 下拉刷新列表（EListView、XListView）的列表头：提示文字和上次刷新时间，高度随下拉变化
 */
class RefreshHeader extends TextView {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	/** 松开即可刷新的下拉高度(dp) */
	private static final int TRIGGER_DP = 60;

	private static final String PREFS_NAME = "refresh_time";

	/**
	 * Formats the saved time as month-day and 24-hour hour:minute.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

	private int state = STATE_NORMAL;
	private int visibleHeight;
	private final int triggerHeight;
	/** 保存上次刷新时间的键，为空时不保存 */
	private String timeKey;

	RefreshHeader(Context context) {
		super(context);
		// Converts dp to pixels, so 60 dp at density 1.5 gives 90 px.
		triggerHeight = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		// List children need AbsListView.LayoutParams. A height of 0 hides the header until it is
		// pulled.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		updateText();
	}

	int getTriggerHeight() {
		return triggerHeight;
	}

	int getVisibleHeight() {
		return visibleHeight;
	}

	void setVisibleHeight(int height) {
		// Negative heights clamp to 0, so dragging up past fully closed leaves the header at 0.
		visibleHeight = Math.max(0, height);
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
		lp.height = visibleHeight;
		setLayoutParams(lp);
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		// Skips rebuilding the text, and the preferences read inside it, when the state has not
		// changed, which matters because the list calls this on every move event.
		if (this.state != state) {
			this.state = state;
			updateText();
		}
	}

	void setTimeKey(String key) {
		timeKey = key;
		updateText();
	}

	/** 记录刷新完成的时间 */
	void saveRefreshTime() {
		// Without a key nothing is saved, but the text is still rebuilt.
		if (timeKey != null) {
			getPrefs().edit().putLong(timeKey, System.currentTimeMillis()).commit();
		}
		updateText();
	}

	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void updateText() {
		String hint;
		switch (state) {
		case STATE_READY:
			hint = "松开刷新数据";
			break;
		case STATE_REFRESHING:
			hint = "正在加载...";
			break;
		default:
			hint = "下拉刷新";
			break;
		}
		if (timeKey != null) {
			// 0 means no time has been stored, which shows "从未更新".
			long time = getPrefs().getLong(timeKey, 0);
			hint += "\n" + (time == 0 ? "从未更新" : "上次更新：" + timeFormat.format(new Date(time)));
		}
		setText(hint);
	}
}
