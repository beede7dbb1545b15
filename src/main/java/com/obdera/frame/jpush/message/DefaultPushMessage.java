/*
 * Fallback push handler: it logs the title and action, then brings the app forward through its
 * launch intent.
 */
package com.obdera.frame.jpush.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdera.frame.jpush.core.PushMessage;

/**
 * 默认的推送消息：配置中没有为消息的 action 指定处理类时使用，处理方式是打开应用
 */
public class DefaultPushMessage extends PushMessage {

	public DefaultPushMessage() {
	}

	@Override
	public void handle(Context context) {
		Log.v("JPUSH", "default handle, title=" + title + " action=" + action);
		// The launch intent is null when the package has no launcher activity, and then nothing
		// opens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (intent == null) {
			return;
		}
		// NEW_TASK is required when the context is not an Activity; RESET_TASK_IF_NEEDED brings an
		// existing task forward instead of stacking a new screen on it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}
}
