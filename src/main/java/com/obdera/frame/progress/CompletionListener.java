package com.obdera.frame.progress;

/**
 * 完成回调
 * 
 */
public interface CompletionListener {
	/**
	 * 回调方法
	 */
	public void complete();
}
