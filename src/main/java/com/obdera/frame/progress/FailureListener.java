package com.obdera.frame.progress;

/**
 * 失败回调
 * 
 */
public interface FailureListener {
	/**
	 * 回调方法
	 * 
	 * @param error
	 *            错误信息
	 */
	public void onFailure(String error);
}
