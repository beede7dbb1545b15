/*
 * Holds the dialog, progress bar, callbacks and url for a task; its progress, completion and
 * failure messages are handled by ProgressHandler on the main thread.
 */
package com.obdera.frame.progress;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * 带进度框的任务：进度、完成与失败消息由ProgressHandler在主线程处理
 */
public class ProgressTask {

	/** 进度框 */
	public ProgressDialog progressDialog;

	/** 进度条 */
	public ProgressBar progressBar;

	/** 完成回调 */
	public CompletionListener completionListener;

	/** 失败回调 */
	public FailureListener failureListener;

	/** 任务地址 */
	public String url;

	/** 消息处理 */
	protected final ProgressHandler handler;

	public ProgressTask(String url) {
		this.url = url;
		// Binding to the main looper lets the handler update the dialog and bar even when the task
		// is created on a worker thread.
		this.handler = new ProgressHandler(this, Looper.getMainLooper());
	}

	/** 关闭进度框 */
	public void dismiss() {
		// Can be called repeatedly; it does nothing when no dialog is set or the dialog is already
		// hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
