package com.obdera.frame.log;

/**
 * 日志输出接口，由LogUtils分发到各个实现（文件、Logcat）
 */
public interface Logger {

	/**
	 * 输出一条日志
	 * 
	 * @param level 日志级别，同android.util.Log的级别
	 * @param tag 标签
	 * @param msg 内容
	 */
	void log(int level, String tag, String msg);

	/** 同LogUtils.info */
	static void info(String tag, String msg, Object... args) {
		LogUtils.info(tag, msg, args);
	}

	/** 同LogUtils.error */
	static void error(String tag, String msg, Object... args) {
		LogUtils.error(tag, msg, args);
	}
}
