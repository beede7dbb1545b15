/*
 * Posts to the given URL for all of one user's notes and turns the reply body into a list of Note.
 * The body is decoded with the charset named in the response headers, then
 * CourseDataParser.parseUserNotes parses it using the uid given to the constructor. Any exception
 * during decoding or parsing becomes a ParseError for the error listener.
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
import java.util.List;
import java.util.Map;

/**
 * 查看所有的笔记
 * 
 */
public class NoteListRequest extends BaseRequest<List<Note>> {
	private Map<String, String> params;
	private Context context;
	private String uid;

	public NoteListRequest(Context context, String uid, String url,
			ErrorListener errListener, Listener<List<Note>> succListener) {
		super(Method.POST, context, url, errListener, succListener);

		this.context = context;
		this.uid = uid;
		// Starts empty and nothing here adds to it, so the POST carries no form fields unless a
		// caller fills the map that getParams returns.
		params = new HashMap<String, String>();

	}

	@Override
	protected Response<List<Note>> parseNetworkResponse(NetworkResponse response) {
		List<Note> notes = null;
		try {
			// A null response skips parsing and goes on to the success call with a null list.
			if (response != null) {
				String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				CourseDataParser parser = CourseDataParser.getInstance(context);
				notes = parser.parseUserNotes(str, uid);
			}
			return Response.success(notes, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {

			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getParams() {
		return this.params;
	}

}
