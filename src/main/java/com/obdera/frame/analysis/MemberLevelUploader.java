/*
 * Reports the device's member level to the analytics endpoint, gated by a session flag that only
 * the success listener clears. upload checks the flag, the context, a non-empty member level and
 * the network before queuing a signed POST under "AUpdateAppMemberLevel". Both listeners and the
 * exception path call release, which cancels that tag and drops the context, so later calls on the
 * instance return early; a call made without network returns without releasing.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.request.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.session.SessionManager;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.Map;

public class MemberLevelUploader {

	private final String uploadPath = "/updateAppMemberLevel.shtm";

	private Context context;

	public MemberLevelUploader(Context context) {
		this.context = context;
	}

	public void upload(String... contents) {
		// The varargs are not read; every value comes from the device and the session.
		if (!SessionManager.getInstance().isMemberLevelUploadNeeded()) {
			return;
		}
		if (context == null) {
			return;
		}
		String memberLevel = DeviceInfoUtil.getMemberLevel(context);
		if (StringUtil.isEmpty(memberLevel)) {
			LogUtils.warn("AUpdateAppMemberLevel", "联盟ID为空！");
			return;
		}
		try {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			PostStringRequest request = new PostStringRequest("http://analytics.example/analysisApi/updateAppMemberLevel.shtm",
					new MemberLevelSuccessListener(this),
					new MemberLevelErrorListener(this));
			Map<String, String> param = request.getParams();
			String currentTime = DateUtil.formatDate(new Date());
			param.put("time", currentTime);
			String deviceId = DeviceInfoUtil.getDeviceId(context);
			String appKey = DeviceInfoUtil.getAppKey(context);
			param.put("appkey", appKey);
			param.put("deviceid", deviceId);
			param.put("memberLevel", memberLevel);
			// pkey here covers appkey, member level and device id as well as time, concatenated
			// with no separators, then the fixed suffix.
			String temp = appKey + memberLevel + deviceId + currentTime
					+ "YOUR_PKEY_SALT";
			param.put("pkey", Md5Util.md5Hex(temp));
			BaseApplication.getInstance().addToRequestQueue(request,
					"AUpdateAppMemberLevel");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("AUpdateAppMemberLevel", "提交联盟ID失败"
					+ e.toString());
			release();
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelAll("AUpdateAppMemberLevel");
		context = null;
	}

}
