/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing and sign-in are not rebuilt; see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;

	}

	/** The answer WeChat sends back for a Req; handed to IWXAPIEventHandler.onResp. */
	public static class Resp extends BaseResp {
	}

}
