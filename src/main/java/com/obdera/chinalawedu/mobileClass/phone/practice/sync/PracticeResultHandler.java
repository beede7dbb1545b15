/*
 * Turns load-thread messages into UI effects on the looper of the thread that created it. Success
 * passes msg.obj to the subclass's onResult, and the other three codes show short toasts. A FAIL
 * message is shown only when its obj is a non-null string, and unknown codes are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public abstract class PracticeResultHandler extends Handler {

	private Context context;

	public PracticeResultHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PRACTICE_SYNC_SUCESS:
			onResult(msg.obj);
			break;
		case PRACTICE_SYNC_FAIL:
			String message = (String) msg.obj;
			if (message != null) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			break;
		case PRACTICE_NO_DATA:
			Toast.makeText(context, "暂时无题目信息!", Toast.LENGTH_SHORT)
					.show();
			break;
		case PRACTICE_JSON_ERROR:
			Toast.makeText(context, "返回数据解析错误!", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Gets msg.obj unchanged: an ArrayList of QuestionItem from the load threads, which
	 * PointLoadThread may send as null or empty.
	 */
	public abstract void onResult(Object obj);

	public static final int PRACTICE_SYNC_SUCESS = 200;
	public static final int PRACTICE_SYNC_FAIL = 300;
	public static final int PRACTICE_JSON_ERROR = 301;
	public static final int PRACTICE_NO_DATA = 400;
}
