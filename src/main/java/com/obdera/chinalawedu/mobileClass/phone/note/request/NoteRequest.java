/*
 * Fetches one note from the given URL and parses the reply with CourseDataParser.parsePointNote.
 * Unlike NoteListRequest, it uses the BaseRequest constructor without an explicit method and needs
 * no uid. The charset is taken from the response headers, and any exception is returned as a
 * ParseError.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.BaseRequest;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看单个笔记
 * 
 */
public class NoteRequest extends BaseRequest<Note> {

	private Map<String, String> params;
	private Context context;

	public NoteRequest(Context context, String url,
			ErrorListener errListener, Listener<Note> succListener) {
		super(context, url, errListener, succListener);

		this.context = context;
		// Stays empty unless a caller adds entries through the map that getParams returns.
		params = new HashMap<String, String>();

	}

	@Override
	protected Response<Note> parseNetworkResponse(NetworkResponse response) {
		Note note = null;
		try {
			// With a null response, note stays null and success is still returned.
			if (response != null) {
				String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				CourseDataParser parser = CourseDataParser.getInstance(context);
				note = parser.parsePointNote(str);
			}

			return Response.success(note, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {

			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getParams() {
		return this.params;
	}

}
