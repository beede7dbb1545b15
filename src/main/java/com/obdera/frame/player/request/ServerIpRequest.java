/*
 * Volley GET request that asks the analysis API for a single server IP. It signs each URL with the
 * current time and requires JSON code 1 in the reply. It returns "serverIp" and the "msg" field of
 * the nested timeParam JSON, joined by '#'.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：ServerIpRequest.java<br>
 * 包名：com.obdera.frame.player.request <br>
 * 功能：GetIPRequest,获取单个IP<br>
 */
public class ServerIpRequest extends StringRequest {

    private final String tag = "GetIPRequest";

    public ServerIpRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // 0 为GET请求
        super(0, "", listener, errorListener);
    }

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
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
		// A missing or non-numeric code reads as 0 and is treated as failure.
		if (object.optInt("code") != 1) {
			return Response.error(new VolleyError("获取单个IP失败"));
		}
		String ip = object.optString("serverIp");
		String time = "";
		try {
			JSONObject obj = new JSONObject(object.optString("timeParam"));
			time = obj.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Response.success(ip + "#" + time, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date());
		params.put("time", time);
		params.put("platformSource", "1"); // 固定为1
		// pkey here is the MD5 of the literal "1", matching platformSource, followed by the time
		// and a fixed suffix; no device id goes into it.
		params.put("pkey", Md5Util.getMD5("1" + time
				+ "PKEY_SECRET_PLACEHOLDER"));
		String url = "http://api.example/analysisApi/getServerIP.shtm";
		return StringUtil.buildUrl(url, params);
	}
}
