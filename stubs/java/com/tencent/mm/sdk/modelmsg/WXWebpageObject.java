/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry under this
 * package). Sharing and sign-in are not rebuilt; see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

}
