package com.obdera.chinalawedu.mobileClass.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the app as a phone would: runs the main looper in step with real time and follows started activities. */
public final class AppDriver {

	private AppDriver() {
	}

	/** Creates, starts and shows an activity, then lets its work settle. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle(300);
		return activity;
	}

	/** Runs the main looper, moving its clock with real time, for about the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits for the next activity the app starts and brings it up; null when none comes in time. */
	@SuppressWarnings("unchecked")
	public static Activity follow(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			if (System.currentTimeMillis() > end) {
				return null;
			}
			settle(100);
		}
	}

	/** The screen's title and its visible texts, one per line. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(activity.getClass().getSimpleName()).append(": ").append(activity.getTitle()).append('\n');
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append("   ").append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
