/*
 * Failure callback for the app upgrade check. It logs the error text under the AppService tag and
 * takes no further action.
 */
package com.obdera.frame.app;

import com.obdera.frame.log.LogUtils;
import com.obdera.frame.progress.FailureListener;

/**
 * 检查升级信息失败
 */
class AppUpgradeErrorListener implements FailureListener {
	private final AppService service;

	AppUpgradeErrorListener(AppService service) {
		super();
		this.service = service;
	}

	@Override
	public void onFailure(String errorInfo) {
		LogUtils.error("AppService", "未升级，" + errorInfo);
	}
}
