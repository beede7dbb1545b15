/*
 * Reloads the message list whenever it receives any message. It queries the push history again,
 * newest first, and swaps the new cursor into the activity's adapter, which closes the old cursor.
 */
package com.obdera.chinalawedu.mobileClass.phone.jpush;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final MsgActivity activity;

	RefreshHandler(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(JPushHistoryContentProvider.contentUri,
				new String[] { "_id", "action", "data", "message", "title", "date"}, null, null, "date DESC");
		activity.adapter.changeCursor(cursor);
		activity.adapter.notifyDataSetChanged();
	}
}
