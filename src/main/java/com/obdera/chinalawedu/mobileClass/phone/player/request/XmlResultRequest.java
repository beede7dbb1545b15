/*
 * A GET request whose XML reply carries code, msg and timeout elements. A code of "0" passes the
 * msg text to a.onResponse; any other reply calls b with a new VolleyError.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.request;

import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XmlResultRequest extends PaperRequest {

	public XmlResultRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverStream(InputStream response) {
		HashMap<String, String> result = parseResult(response);
		if (null != result) {
			// String.valueOf turns a missing code into "null", so a reply without a code element
			// takes the error path. The msg passed on is null when there is no msg element.
			if (String.valueOf(result.get("code")).equals("0")) {
				String msg = result.get("msg");
				listener.onResponse(msg);
			} else {
				deliverError(new VolleyError());
			}
		} else {
			deliverError(new VolleyError());
		}

	}

	@SuppressWarnings({ "finally" })
	private HashMap<String, String> parseResult(InputStream is) {

		// The map is created up front, so a parse error still returns the entries read before it.
		// A repeated tag overwrites the earlier value.
		HashMap<String, String> result = new HashMap<String, String>();

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						result.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						result.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("timeout")) {
						result.put("timeout", parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return result;
		}
	}
}
