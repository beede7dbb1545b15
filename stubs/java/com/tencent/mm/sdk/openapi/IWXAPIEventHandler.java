/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing and sign-in are not rebuilt; see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);

}
