/*
 * Entry point for push broadcasts; it branches on the intent action. A received custom message is
 * parsed, saved to history and dispatched at once. A received notification is parsed and saved
 * only. An opened notification is reported as opened, then parsed and dispatched without a second
 * save. Boot completion re-initialises the push SDK.
 */
package com.obdera.frame.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class MessageReceiver extends BroadcastReceiver {
	/**
	 * 接收方法,处理接受到的消息,将消息加入数据库,并根据消息类型做相应的处理 对于消息的意义,参看极光推送文档
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 做成PushMessage
			PushMessage message = MessageParser.parseBundle(bundle);
			// Saving comes before dispatch, so the history row already exists if handle throws.
			MessageDispatcher.saveToHistory(context, message);// 保存到消息历史中
			MessageDispatcher.dispatch(context, message);// 调用处理器

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionID = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);// int类型的id
			PushMessage message = MessageParser.parseBundle(bundle);// 把推送信息做成PushMessage
			MessageDispatcher.saveToHistory(context, message);// 保存到消息历史中
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			// The open is reported with the bundle's message id before the message is handled.
			JPushInterface.reportNotificationOpened(context, msgID);
			PushMessage message = MessageParser.parseBundle(bundle);// 把推送信息做成PushMessage
			MessageDispatcher.dispatch(context, message);// 调用处理器
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// 不做处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent
					.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		} else if (intent.getAction()
				.equals("android.intent.action.BOOT_COMPLETED")) {
			JPushInterface.init(context);
		}
	}
}
