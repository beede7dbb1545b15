/*
 * Volley POST request that registers a user. getUrl builds the endpoint from config, and getParams
 * signs the form fields. parseNetworkResponse turns the XML reply into ContentValues and, when the
 * code is "0", uploads a token for the returned uid. deliverResponse then passes the values to the
 * data listener. The config Properties are captured once, in the constructor.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.frame.analysis.TokenUploader;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DeviceInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * Extends the raw Request type, so deliverResponse receives an Object and casts it back to
 * ContentValues.
 */
public class UserRegisterRequest extends Request {

	private Response.Listener<ContentValues> listener;
	private Context context;
	private String username;
	private String password;
	private String mobile;
	private String realName;
	private Properties properties;

	@Override
	protected void deliverResponse(Object result) {
		notifyListener((ContentValues) result);
	}

	public UserRegisterRequest(Context context, String username, String password,
			String realName, String mobile, Response.ErrorListener listener,
			Response.Listener<ContentValues> dataListener) {
		// The empty URL given here is not what gets sent, because getUrl is overridden to build
		// the URL from config.
		super(Method.POST, "", listener);
		this.context = context;
		this.username = username;
		this.password = password;
		this.realName = realName;
		this.mobile = mobile;
		this.properties = AppConfig.getInstance().getProperties();
		this.listener = dataListener;
	}

	protected void notifyListener(ContentValues values) {
		if (listener != null) {
			listener.onResponse(values);
		}
	}

	@Override
	public String getUrl() {
		return properties.getProperty("courseapi")
				+ properties.getProperty("USER_REGISTER");
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		Map<String, String> params = new HashMap<String, String>();
		String domain = properties.getProperty("domain");
		String key = properties.getProperty("PERSONAL_KEY1");
		// pkey is the MD5 hex of trimmed username + domain + password + "android" + PERSONAL_KEY1,
		// joined in that order with no separators. The username is trimmed both here and in the
		// form field; the password is not trimmed.
		String pkey = Md5Util.md5Hex(this.username.trim() + domain
				+ this.password + "android" + key);
		// A fresh random long is made on each call and sent as decimal text, so it can be
		// negative.
		long random = new Random().nextLong();
		String mid = DeviceInfoUtil.getMid(context);

		params.put("mid", mid);
		params.put("username", this.username.trim());
		params.put("passwd", this.password);
		params.put("realname", this.realName.trim());
		params.put("mobile", this.mobile);
		params.put("pkey", pkey);
		params.put("domain", domain);
		params.put("random", String.valueOf(random));
		params.put("memberlevel", "android");
		params.put("memberkey", "");
		params.put("appKey", DeviceInfoUtil.getAppKey(context));
		params.put("level", DeviceInfoUtil.getLevel(context));

		return params;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {

		try {
			if (response == null) {
				return null;
			}
			ContentValues values = parseXml(new ByteArrayInputStream(
					response.data));
			String code = values.getAsString("code");
			// If parsing produced no code, or no values at all, this line throws, and the catch
			// below turns that into an error response.
			if (code.equals("0")) {
				new TokenUploader(context).upload(values.getAsString("uid"));
			}
			return values != null ? Response.success(values, HttpHeaderParser.parseCacheHeaders(response)) : Response.error(new VolleyError());
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}
	}

	/**
	 * Walks the pull-parser events. START_DOCUMENT creates the map, a code tag stores its text
	 * under "code", and an ssouid tag stores its text under "uid". On a parse error the stack
	 * trace is printed and whatever was collected so far is returned, or null if the document
	 * never started.
	 */
	private ContentValues parseXml(InputStream in) {
		ContentValues values = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					values = new ContentValues();
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						// nextText reads the element's text and moves the parser to that element's
						// end tag.
						values.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ssouid")) {
						values.put("uid", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("")) {
						values.put("", parser.nextText());
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
}
