/*
 * Posts a note update. When the reply's code field is "1", it copies the returned fields into this
 * request's note, starts a new thread running SaveNoteTask to store it locally, and delivers it to
 * the success listener. Any other code gives a plain VolleyError, and exceptions give a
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
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.BaseRequest;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoteUpdateRequest extends BaseRequest<Note> {

	/**
	 * SaveNoteTask reads note from this request when its thread runs, so it sees whatever fields
	 * were set at that moment.
	 */
	private Runnable updateTask = new SaveNoteTask(this);

	/**
	 * Package-private so SaveNoteTask can read it. There is one instance per request.
	 */
	Note note = new Note();
	private Map<String, String> params;

	public NoteUpdateRequest(Context context, String url, ErrorListener errListener, Listener<Note> succListener) {
		super(Method.POST, context, url, errListener, succListener);
		params = new HashMap<String, String>();
	}

	@Override
	protected Response<Note> parseNetworkResponse(NetworkResponse response) {

		try {
			if (response != null) {
				String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				JSONObject object = new JSONObject(str);
				if ("1".equals(object.optString("code"))) {
					note.setContent(object.optString("content"));
					note.setUpdateTime(object.optString("updateTime"));
					note.setUid(object.optString("uid"));
					// The reply keys use an ID suffix (courseID, videoID, cwareID). optString
					// returns an empty string for a missing key, never null. subjectId is never
					// set from the reply.
					note.setCourseId(object.optString("courseID"));
					note.setVideoName(object.optString("videoName"));
					note.setVideoId(object.optString("videoID"));
					note.setCwareId(object.optString("cwareID"));
					// The save starts before success is returned, so the database write runs
					// alongside delivery to the listener.
					new Thread(updateTask).start();
				} else {
					return Response.error(new VolleyError());
				}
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
