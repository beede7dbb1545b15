/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing and sign-in are not rebuilt; see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String errStr;

	public String transaction;

}
