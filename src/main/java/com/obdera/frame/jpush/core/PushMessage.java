package com.obdera.frame.jpush.core;

import android.content.Context;

/**
 * 将极光传回来的字段,做成PushMessage,表示要显示的推送消息
 */

public abstract class PushMessage {
	// title,通知的标题,默认为 "消息"
	public String title;
	// action,接收到消息后,根据action的不同,触发的行为也不同
	public String action;
	// data,json格式的extras字段中的data值
	public String data;
	// message,传给极光的内容
	public String message;
	// type,在html中,type字段表示type的值
	public String type;
	// msgId,消息的id,唯一标示这条消息
	public String msgId;

	// 处理此消息的回调方法, context是应用的上下文
	public abstract void handle(Context context);
}
