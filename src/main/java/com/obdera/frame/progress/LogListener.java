package com.obdera.frame.progress;

/**
 * 多参数字符串回调
 * 
 */
public interface LogListener {
	/**
	 * 回调方法
	 * 
	 * @param logs
	 *            字符串参数
	 */
	public void onLog(String... logs);
}
