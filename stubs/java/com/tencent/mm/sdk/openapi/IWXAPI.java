/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing and sign-in are not rebuilt; see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

}
