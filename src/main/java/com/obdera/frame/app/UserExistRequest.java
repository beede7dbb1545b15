/*
 * Volley GET request that asks the server whether a username is taken. getUrl builds the query
 * from cmd, username, time and an MD5 pkey. The XML reply is read into code, msg, count and
 * domainlist values, and only the code text is delivered to the listener as a String. Any parse
 * failure becomes a Volley error.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 验证账户是否被占用
 */
public class UserExistRequest extends Request {
	private Response.Listener<String> listener;
	private String username;

	@Override
	protected void deliverResponse(Object result) {
		// The raw Request type leaves the result as Object. The cast holds because
		// parseNetworkResponse succeeds only with a String.
		notifySuccess((String) result);
	}

	public UserExistRequest(String username, Response.ErrorListener errorListener, Response.Listener<String> listener) {
		// The empty URL is not used, because getUrl is overridden and rebuilds the URL, with a
		// fresh time, each time it is called.
		super(Method.GET, "", errorListener);
		this.username = username;
		this.listener = listener;
	}

	/** 服务器数据的解析 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if (response != null) {
			try {
				ContentValues values = parseXml(new ByteArrayInputStream(response.data));
				// parseXml returns null when the reply cannot be parsed. A reply with no code tag
				// still succeeds, but with a null result.
				if (values != null) {
					return Response.success((String) values.get("code"), HttpHeaderParser.parseCacheHeaders(response));
				} else {
					return Response.error(new VolleyError());
				}
			} catch (Exception e) {
				return Response.error(new VolleyError(e));
			}
		}
		return null;
	}

	protected void notifySuccess(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public String getUrl() {
		return StringUtil.buildUrl("http://portal.example/api/index.php", buildParams());
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		// 验证码
		String time = DateUtil.formatDateTime(new Date());
		// The hash input joins the fixed prefix, the time, the command name and the trimmed
		// username, so the username is trimmed the same way in the hash and in the parameter.
		String pkey = "YOUR_SECRET_KEY" + time + "ucChkExist" + username.trim();
		String mmd5 = Md5Util.md5Hex(pkey);

		params.put("cmd", "ucChkExist");
		params.put("username", username.trim());
		params.put("pkey", mmd5);
		params.put("time", time);
		return params;
	}

	/**
	 * 解析XML数据
	 * 
	 * @param is
	 * @return
	 */
	private ContentValues parseXml(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		ContentValues values = null;
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The map is created at START_DOCUMENT, the first event, so the START_TAG
					// cases always have a map to write into.
					values = new ContentValues();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						// nextText reads the element's text and moves to its end tag. A repeated
						// tag name overwrites the earlier value.
						values.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						values.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("count")) {
						values.put("count", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("domainlist")) {
						values.put("domainlist", parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return values;
	}

}
