/*
 * Shows one ongoing download-progress notification under a fixed id, so each update replaces the
 * previous one. create registers a low-importance channel on API 26 and above before first use.
 * update rebuilds the notification with the current percentage, and cancel removes it. When the
 * system returns no NotificationManager, update and cancel do nothing.
 */
package com.obdera.lib.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 下载进度通知
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "download";
	private static final int NOTIFICATION_ID = 0x1001;

	private final Context context;
	private final NotificationManager manager;
	private final String title;
	private final int icon;

	private NotificationHelper(Context context, String title, int icon) {
		// Keeps the application context so the helper does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.title = title;
		this.icon = icon;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 创建通知
	 * 
	 * @param context 上下文
	 * @param title 标题，为空时使用下载内容的名称
	 * @param icon 图标
	 */
	public static NotificationHelper create(Context context, String title, int icon) {
		NotificationHelper helper = new NotificationHelper(context, title, icon);
		// Channels exist only from API 26. Creating a channel again with the same id does not add
		// a second one.
		if (Build.VERSION.SDK_INT >= 26 && helper.manager != null) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW);
			helper.manager.createNotificationChannel(channel);
		}
		return helper;
	}

	/**
	 * 更新下载进度
	 * 
	 * @param percent 百分比
	 * @param name 正在下载的内容
	 */
	public void update(int percent, String name) {
		if (manager == null) {
			return;
		}
		// From API 26 the builder must be bound to the channel; older releases use the constructor
		// without a channel.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID)
				: new Notification.Builder(context);
		// If title is null or empty, the name is used as the title. For example, name "a.mp4" at
		// 40 shows "a.mp4 40%" with the bar at 40 of 100.
		String text = name == null ? "" : name;
		builder.setSmallIcon(icon)
				.setContentTitle(title == null || title.length() == 0 ? text : title)
				.setContentText(text + " " + percent + "%")
				.setProgress(100, percent, false)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 取消通知
	 */
	public void cancel() {
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
	}
}
