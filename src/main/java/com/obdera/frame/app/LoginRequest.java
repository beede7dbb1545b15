/*
 * Sends a Volley POST login request and turns the JSON reply into ContentValues for a data
 * listener. The URL and the signing values come from the AppConfig properties. The form body
 * carries the credentials, an MD5 signature, a device id and a random number. Volley reads the
 * body through getParams, calls parseNetworkResponse off the main thread, then calls
 * deliverResponse, which forwards the result to notifyListener. When the reply code is "0",
 * parsing also uploads a token for the uid and stores the uid in the session.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.frame.analysis.TokenUploader;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.session.SessionManager;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends Request {

	/**
	 * Receives the parsed values. It may be null, in which case notifyListener drops the result.
	 */
	private Response.Listener<ContentValues> listener;
	private Context context;
	private String username;
	private String password;
	/**
	 * Loaded once in the constructor and read by both getUrl and buildParams. A missing key is
	 * concatenated as the text "null".
	 */
	private Properties properties;

	@Override
	protected void deliverResponse(Object result) {
		notifyListener((ContentValues) result);
	}

	public LoginRequest(Context context, String username, String password,
			Response.ErrorListener listener, Response.Listener<ContentValues> dataListener) {
		// The URL argument is left empty because getUrl is overridden to build the address from
		// properties on each call.
		super(Method.POST, "", listener);
		this.context = context;
		this.username = username;
		this.password = password;
		this.listener = dataListener;
		properties = AppConfig.getInstance().getProperties();
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		try {
			ContentValues values = null;
			if (response != null) {
				values = parseResponse(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
			}
			// A null values object (empty body or unparseable JSON) still counts as success, so
			// the data listener must handle null.
			return Response.success(values, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any exception here, such as an unsupported charset, is delivered to the error
			// listener instead.
			return Response.error(new VolleyError(e));
		}
	}

	protected void notifyListener(ContentValues values) {
		if (listener != null) {
			listener.onResponse(values);
		}
	}

	@Override
	public String getUrl() {
		String url = properties.getProperty("courseapi")
				+ properties.getProperty("USER_LOGIN");
		return url;
	}

	@Override
	protected Map<String, String> getParams() {
		return buildParams();
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The hash input is username, domain, password, "android" and PERSONAL_KEY1 concatenated
		// in that order. Reordering the parts changes the hash.
		String pkey = Md5Util.md5Hex(this.username
				+ this.properties.getProperty("domain") + this.password
				+ "android" + this.properties.getProperty("PERSONAL_KEY1"));
		String mid = DeviceInfoUtil.getMid(context);
		// Sent as a decimal string, which can be negative.
		long random = new Random().nextLong();
		params.put("mid", mid);
		params.put("username", this.username);
		params.put("passwd", this.password);
		params.put("pkey", pkey);
		params.put("domain", this.properties.getProperty("domain"));
		params.put("memberlevel", "android");
		params.put("memberkey", "");
		params.put("random", String.valueOf(random));
		return params;
	}

	private ContentValues parseResponse(String response) {

		ContentValues values = null;
		if (StringUtil.isNotEmpty(response)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				values = new ContentValues();
				// optString returns "" for an absent key, so the code.equals call below cannot
				// throw.
				String code = jsonObject.optString("code");
				String uid = jsonObject.optString("ssouid");
				values.put("code", code);
				values.put("uid", uid);
				values.put("", jsonObject.optString(""));
				values.put("fullName", jsonObject.optString("fullname"));
				values.put("", jsonObject.optString("iconUrl"));
				// Only code "0" triggers the token upload and sets the session uid. Any other code
				// just fills the values.
				if (code.equals("0")) {
					new TokenUploader(context).upload(uid);
					SessionManager.sharedInstance().setUid(uid);
				}
			} catch (JSONException e) {
				// On malformed JSON, values stays null if the parse itself failed, or keeps the
				// fields set so far if a later step threw.
				e.printStackTrace();
			}

		}

		return values;
	}
}
