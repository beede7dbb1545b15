package com.obdera.resources;

import com.obdera.R;

/**
 * 框架用到的资源ID
 */
public class AppResources {

	/** 反馈提交成功 */
	public static final int feedback_success = R.string.feedback_success;

	/** 正在上传 */
	public static final int global_uploading = R.string.global_uploading;
}
