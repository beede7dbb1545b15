/*
 * Started service that, on each start command, uploads launch records when there are some and the
 * cache check allows it, then runs the member-level upload. It cannot be bound.
 */
package com.obdera.frame.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.frame.analysis.MemberLevelUploader;
import com.obdera.frame.analysis.PhoneInfoUploader;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;
import com.obdera.lib.util.StringUtil;

/**
 * 启动时的后台服务：上传手机与启动信息、联盟ID
 */
public class AppService extends Service {

	private static final String TAG = "AppService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.info(TAG, "启动");
		uploadPhoneInfo();
		new MemberLevelUploader(getApplicationContext()).upload();
		// With START_NOT_STICKY, the system does not restart the service if the process is killed,
		// so the uploads are not redone.
		return START_NOT_STICKY;
	}

	/** 手机信息与启动记录，每天一次 */
	private void uploadPhoneInfo() {
		String records = SessionManager.getInstance().getLaunchRecords();
		// Nothing is sent when the records are empty. Otherwise ApiCache decides, by the
		// batch-upload endpoint, whether an upload is due.
		if (StringUtil.isNotEmpty(records)
				&& ApiCache.needsRefresh(1, "/batchUploadBaseInfo.shtm")) {
			new PhoneInfoUploader(getApplicationContext()).upload(records);
		}
	}
}
