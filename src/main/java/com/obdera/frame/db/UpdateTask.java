/*
 * Adapts an UpdateCallback to Runnable so it can run on a background thread; success and failure
 * are only logged and never rethrown.
 */
package com.obdera.frame.db;

import com.obdera.frame.log.LogUtils;

/**
 * 后台执行数据升级
 */
public class UpdateTask implements Runnable {

	private final UpdateCallback callback;

	public UpdateTask(UpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			callback.doUpdate();
			LogUtils.info("UpdateTask", "数据升级完成");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("UpdateTask", "数据升级失败：" + e.toString());
		}
	}
}
