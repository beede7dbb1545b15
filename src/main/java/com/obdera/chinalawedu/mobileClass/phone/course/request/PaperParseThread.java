/*
 * Parses a test-paper XML stream off the calling thread and reports the outcome to the task's
 * handler. The parser also appends seek positions to the task's shared timeList. Code 1 sends the
 * paper text as message 6, codes 0 and 2 send message 10, and any other code sends message 9.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.os.Message;

import java.io.InputStream;
import java.util.Map;

class PaperParseThread extends Thread {

	private final InputStream mInputStream;
	final PaperResponseListener listener;

	PaperParseThread(PaperResponseListener listener, InputStream inputStream) {
		this.listener = listener;
		mInputStream = inputStream;
	}

	@Override
	public void run() {
		Map<String, Object> map = PaperXmlParser.parsePaper(mInputStream,
				listener.task.timeList);
		// A null map or a missing or non-numeric code throws inside the try, which leaves code at
		// -1 and sends it to the default branch.
		int code = -1;
		try {
			code = Integer.parseInt((String) map.get("code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (code) {
		case 1:
			Message msg = listener.task.handler.obtainMessage(
					6, map.get("paper"));
			listener.task.handler.sendMessageAtTime(msg, 3000);
			break;
		case 0:
		case 2:
			listener.task.handler.sendEmptyMessage(10);
			break;
		default:
			listener.task.handler.sendEmptyMessage(9);
			break;
		}
	}
}
