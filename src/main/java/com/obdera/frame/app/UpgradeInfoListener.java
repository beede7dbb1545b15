/*
 * Log listener for the upgrade check that writes each info string as its own line under the
 * AppService tag. A null array logs nothing.
 */
package com.obdera.frame.app;

import com.obdera.frame.log.LogUtils;
import com.obdera.frame.progress.LogListener;

/**
 * 未升级时的升级信息
 */
class UpgradeInfoListener implements LogListener {
	private final AppService service;

	UpgradeInfoListener(AppService service) {
		super();
		this.service = service;
	}

	@Override
	public void onLog(String... infos) {
		if(infos != null){
			for(String info : infos){
				LogUtils.info("AppService", "未升级，升级信息：" + info);
			}
		}
	}
}
