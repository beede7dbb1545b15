package com.obdera.frame.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.d;

public class MessageReceiver extends BroadcastReceiver {
	/**
	 * 接收方法,处理接受到的消息,将消息加入数据库,并根据消息类型做相应的处理 对于消息的意义,参看极光推送文档
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (d.b.equals(intent.getAction())) {
			String regID = bundle.getString(d.m);
		} else if (d.f_2.equals(intent.getAction())) {
			// 做成PushMessage
			PushMessage message = MessageParser.parseBundle(bundle);
			MessageDispatcher.saveToHistory(context, message);// 保存到消息历史中
			MessageDispatcher.dispatch(context, message);// 调用处理器

		} else if (d.g.equals(intent.getAction())) {
			int notifactionID = bundle.getInt(d.x);// int类型的id
			PushMessage message = MessageParser.parseBundle(bundle);// 把推送信息做成PushMessage
			MessageDispatcher.saveToHistory(context, message);// 保存到消息历史中
		} else if (d.h.equals(intent.getAction())) {
			String msgID = bundle.getString(d.r);
			d.a(context, msgID);
			PushMessage message = MessageParser.parseBundle(bundle);// 把推送信息做成PushMessage
			MessageDispatcher.dispatch(context, message);// 调用处理器
		} else if (d.E.equals(intent.getAction())) {
			// 不做处理
		} else if (d.a.equals(intent.getAction())) {
			boolean connected = intent
					.getBooleanExtra(d.l_2, false);
		} else if (intent.getAction()
				.equals("android.intent.action.BOOT_COMPLETED")) {
			d.a(context);
		}
	}
}
