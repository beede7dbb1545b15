/*
 * Volley GET request that asks the analysis API for the current IP list of one device. getUrl is
 * rebuilt on each call with a timestamp and a signature over the device id and time.
 * parseNetworkResponse decodes the body with the response charset, requires JSON code 1 and
 * returns the "ip" field as the result string.
 */
package com.obdera.frame.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件名：ServerIpListRequest.java<br>
 * 包名：com.obdera.frame.player.request <br>
 * 功能：GetIPsRequest, 获取当前有效的IP列表<br>
 */
public class ServerIpListRequest extends StringRequest {

	private final String tag = "GetIPsRequest";

	private String deviceId;

	public ServerIpListRequest(String deviceId, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// 0 为GET请求
		super(0, "", listener, errorListener);
		this.deviceId = deviceId;
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names one that is not
            // supported.
            parsed = new String(response.data);
        }
		JSONObject object;
		try {
			LogUtils.info(tag, parsed);
			object = new JSONObject(parsed);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}
		// optInt returns 0 for a missing or non-numeric code, so a body without a code counts as
		// failure.
		if (object.optInt("code") != 1) {
			return Response.error(new VolleyError("获取IP列表失败"));
		}
		String ip = object.optString("ip");
		return Response.success(ip, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date());
		params.put("ptime", time);
		params.put("deviceID", deviceId);
		params.put("platformSource", "1");
		// pkey is the MD5 of deviceId, then ptime, then a fixed suffix, so it changes with every
		// timestamp.
		params.put("pkey", Md5Util.getMD5(deviceId + time
				+ "PKEY_LIST_SECRET_PLACEHOLDER"));
		StringBuilder sb = new StringBuilder("http://api.example/analysisApi");
		sb.append("/getiplist.shtm");
		String url = sb.toString();
		return StringUtil.buildUrl(url, params);
	}
}
