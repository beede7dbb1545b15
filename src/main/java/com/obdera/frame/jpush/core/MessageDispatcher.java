/*
 * Saves push messages as rows in a history content provider and passes them to their own handle
 * callback. saveToHistory reads the provider URI from the app config key URI_JPUSH_HISTORY and
 * inserts action, data, title and message as one row. dispatch just calls PushMessage.handle. Both
 * return quietly on a null context or message.
 */
package com.obdera.frame.jpush.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;

/**
 * 消息分发器类，能够调用消息的handle方法，并对消息历史进行操作
 */

public class MessageDispatcher {

	/**
	 * 保存一条消息到历史
	 */
	public static void saveToHistory(Context context, PushMessage message) {
		if (context == null || message == null) {
			return;
		}
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("action", message.action);
		values.put("data", message.data);
		values.put("title", message.title);
		values.put("message", message.message);
		String uriString = AppConfig.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY");
		// Without a configured URI nothing is inserted, and only a debug log line records it.
		if (!TextUtils.isEmpty(uriString)) {
			Uri uri = Uri.parse(uriString);
			contentResolver.insert(uri, values);
		} else
			LogUtils.d("JPUSH", "can not find URI_JPUSH_HISTORY at property");
	}

	/**
	 * 处理一条PushMessage
	 */
	public static void dispatch(Context context, PushMessage message) {
		if (context == null || message == null) {
			return;
		}
		message.handle(context);
	}

}
