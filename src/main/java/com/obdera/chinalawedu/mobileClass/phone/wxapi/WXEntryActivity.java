/*
 * Receives callbacks from the WeChat SDK and reports their outcome to the user. Both onCreate and
 * onNewIntent pass the current intent to an IWXAPI built from the configured app id, which calls
 * back onReq or onResp. onResp notifies observers of observerUri, maps the error code to a toast
 * string and finishes the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.widget.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	/**
	 * Used only as a signal: observers registered on this URI are told of every response, before
	 * the result is shown.
	 */
	public static Uri observerUri = Uri.parse("content://observer/wxcallback");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getProperties()
				.getProperty("wxappid"), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		getContentResolver().notifyChange(observerUri, null);
		int result = 0;
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.wx_code_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.wx_code_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.wx_code_deny;
			break;
		default:
			result = R.string.wx_code_unknown;
			break;
		}
		ToastUtil.showToast(this, result);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

}
