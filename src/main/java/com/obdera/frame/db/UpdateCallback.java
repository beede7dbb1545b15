/*
 * Subclasses implement doUpdate using the stored context; UpdateTask runs it and logs any
 * exception it throws.
 */
package com.obdera.frame.db;

import android.content.Context;

/**
 * 启动时的数据升级回调，由UpdateTask在后台线程执行
 */
public abstract class UpdateCallback {

	protected Context context;

	public UpdateCallback(Context context) {
		this.context = context;
	}

	/** 执行升级 */
	protected abstract void doUpdate() throws Exception;
}
