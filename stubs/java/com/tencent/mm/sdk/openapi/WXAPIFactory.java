/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing is not rebuilt. The API object it creates:
 * - isWXAppInstalled asks the PackageManager whether the WeChat app is on the device;
 * - registerApp remembers the app id;
 * - sendReq can only reach the WeChat app, which this stand-in cannot talk to, so it sends
 *   nothing and returns false;
 * - handleIntent turns an answer carried in an Intent (extras EXTRA_ERR_CODE, EXTRA_ERR_STR,
 *   EXTRA_TRANSACTION, as a test or tool puts them) into a SendMessageToWX.Resp for onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StubApi(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubApi(context, appId);
	}

	private static class StubApi implements IWXAPI {

		private final Context context;
		private String appId;

		StubApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			if (context == null) {
				return false;
			}
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.w("WXApiStub", "WeChat not reachable, request "
					+ (req == null ? null : req.transaction) + " of app " + appId + " not sent");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
