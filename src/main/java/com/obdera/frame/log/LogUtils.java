/*
 * Front end for logging: every level method, including the aliases, funnels into write. write
 * formats the message, takes a snapshot of the registered Logger list and hands the same text to
 * each logger. Registration and snapshotting share the class lock, so loggers can be added while
 * other threads log.
 */
package com.obdera.frame.log;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import android.util.Log;

/**
 * 日志工具类：把日志分发给已注册的Logger（见BaseApplication.initLogger）
 * <p>
 * 内容可带String.format格式的参数，如 info(tag, "api=%s", api)
 */
public class LogUtils {

	/** 是否开启日志 */
	public static boolean debugEnabled = true;

	private static final List<Logger> loggers = new ArrayList<Logger>();

	/** 添加日志输出 */
	public static synchronized void addLogger(Logger logger) {
		// Null loggers and ones already registered (compared with equals) are ignored, so adding
		// the same logger twice doesn't double its output.
		if (logger != null && !loggers.contains(logger)) {
			loggers.add(logger);
		}
	}

	public static void debug(String tag, String msg, Object... args) {
		write(Log.DEBUG, tag, msg, args);
	}

	public static void info(String tag, String msg, Object... args) {
		write(Log.INFO, tag, msg, args);
	}

	public static void warn(String tag, String msg, Object... args) {
		write(Log.WARN, tag, msg, args);
	}

	public static void warnf(String tag, String msg, Object... args) {
		write(Log.WARN, tag, msg, args);
	}

	public static void error(String tag, String msg, Object... args) {
		write(Log.ERROR, tag, msg, args);
	}

	public static void d(String tag, String msg, Object... args) {
		debug(tag, msg, args);
	}

	public static void i(String tag, String msg, Object... args) {
		info(tag, msg, args);
	}

	public static void e(String tag, String msg, Object... args) {
		error(tag, msg, args);
	}

	public static void log(String msg) {
		info("LogUtils", msg);
	}

	public static void log(String tag, String msg, Object... args) {
		info(tag, msg, args);
	}

	public static void logError(String tag, String msg, Object... args) {
		error(tag, msg, args);
	}

	/** 详细信息，各段内容拼接后输出 */
	public static void infoDetail(String tag, String... parts) {
		// Joins the parts with no separator; a null array gives an empty message, and a null
		// element appends "null". No args are passed on, so % characters in the parts are printed
		// as written.
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (String part : parts) {
				sb.append(part);
			}
		}
		write(Log.INFO, tag, sb.toString());
	}

	private static void write(int level, String tag, String msg, Object... args) {
		// When logging is off, messages are neither formatted nor delivered.
		if (!debugEnabled) {
			return;
		}
		String text = format(msg, args);
		Logger[] targets;
		synchronized (LogUtils.class) {
			// Copies the list under the lock and calls the loggers outside it, so a slow file
			// write doesn't block addLogger and the list can't change mid-loop.
			targets = loggers.toArray(new Logger[loggers.size()]);
		}
		for (Logger logger : targets) {
			// A RuntimeException from one logger is swallowed so the remaining loggers still get
			// the message.
			try {
				logger.log(level, tag, text);
			} catch (RuntimeException e) {
				// 日志输出失败不影响程序
			}
		}
	}

	private static String format(String msg, Object... args) {
		if (msg == null) {
			msg = "null";
		}
		// With no args the message is returned unformatted, so "100%" stays "100%".
		if (args == null || args.length == 0) {
			return msg;
		}
		try {
			return String.format(msg, args);
		} catch (IllegalFormatException e) {
			// 格式不对时，把参数附在后面
			StringBuilder sb = new StringBuilder(msg);
			// Example: format("id=%d", "abc") throws, and the result is "id=%d abc".
			for (Object arg : args) {
				sb.append(' ').append(arg);
			}
			return sb.toString();
		}
	}
}
