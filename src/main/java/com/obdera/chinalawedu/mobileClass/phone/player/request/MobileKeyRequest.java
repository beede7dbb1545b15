/*
 * A GET request that parses an XML reply into the texts of its MobileKey elements, in document
 * order, and passes that list to listener.onResponse. deliverError gets a new VolleyError only when parsing yields
 * null.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.request;

import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MobileKeyRequest extends PaperRequest {

	public MobileKeyRequest(String url, Response.Listener<List<String>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverStream(InputStream response) {
		List<String> keys = parseMobileKeys(response);
		if (null != keys) {
			listener.onResponse(keys);
		} else {
			deliverError(new VolleyError());
		}
	}

	public static List<String> parseMobileKeys(InputStream inputStream) {

		// This stays null unless the START_DOCUMENT event is reached. A later error returns the
		// keys read so far, and a reply with no MobileKey elements gives an empty list that still
		// counts as success.
		List<String> arrayList = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:

					arrayList = new ArrayList<String>();

					break;

				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("MobileKey")) {
						arrayList.add(parser.nextText());
					}
					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrayList;
	}
}
