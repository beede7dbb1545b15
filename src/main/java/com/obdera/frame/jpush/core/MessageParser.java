/*
 * Turns the extras Bundle of a push broadcast into a PushMessage subclass. buildFieldMap collects
 * title, text, content type and message id with fallbacks, and reads action and data from the JSON
 * extras string. createMessage uses the action as a key into the app config properties to find a
 * class name and instantiates it by reflection, falling back to DefaultPushMessage. parseBundle
 * joins the two steps and copies the remaining fields onto the result.
 */
package com.obdera.frame.jpush.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.jpush.message.DefaultPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息解析器, bundle转成极光的消息 MessageParser就是用于解析这些字段,并最终生成PushMessage的类
 */

public class MessageParser {
	/**
	 * 参数:bundle 从极光传回的Intent中获取的Bundle
	 */
	public static PushMessage parseBundle(Bundle bundle) {
		// 构造一个Map,存储各个字段
		Map<String, String> map = buildFieldMap(bundle);
		// 创建一个PushMessage
		PushMessage message = createMessage(map.get("action"), map.get("data"));
		if (message != null) {
			message.title = map.get("title");
			message.message = map.get("message");
			message.type = map.get("type");
			message.msgId = map.get("msg_id");
		}
		return message;
	}

	public static PushMessage createMessage(String action, String data) {
		// The action string itself is the property key, so each action needs its own entry naming
		// a PushMessage class.
		String name = AppConfig.getInstance().getProperties().getProperty(action);
		// 反射获得响应的pushMessage 类
		PushMessage message = null;
		if (TextUtils.isEmpty(name)) {
			Log.v("JPUSH", String.format(
					"can not find the class name by the action of %s from property", action));
			message = new DefaultPushMessage();
			message.action = action;
			message.data = data;
		} else {
			try {
				// The class needs an accessible no-argument constructor. Class-not-found,
				// instantiation and access failures are only printed, and they fall through to the
				// DefaultPushMessage below.
				Class c = Class.forName(name);
				message = (PushMessage) c.newInstance();
				message.action = action;
				message.data = data;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (message == null) {
				message = new DefaultPushMessage();
				message.action = action;
				message.data = data;
			}
		}
		return message;
	}

	private static Map<String, String> buildFieldMap(Bundle bundle) {
		Map<String, String> map = new HashMap<String, String>();
		// The title falls back from the notification title to the custom-message title, then to
		// the fixed text 消息, so the stored title is never empty.
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		if (TextUtils.isEmpty(title))
			title = bundle.getString(JPushInterface.EXTRA_TITLE);
		if (TextUtils.isEmpty(title))
			title = "消息";

		// 通知内容
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		if (TextUtils.isEmpty(content))
			content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		if (TextUtils.isEmpty(content))
			content = "";
		// h5中type字段的值
		String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		// 消息的各自唯一标示
		String msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);

		map.put("title", title);
		map.put("message", content);
		map.put("type", type);
		map.put("msg_id", msgID);

		// 根据extras得到action和data
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
		try {
			JSONObject json = new JSONObject(extras);
			map.put("action", json.optString("action", ""));
			map.put("data", json.optString("data", ""));
		} catch (JSONException e) {
			map.put("action", "");
			map.put("data", "");
		}
		
		Log.v("JPUSH", "parse bundle get a map:" + map.toString());
		return map;
	}

}
