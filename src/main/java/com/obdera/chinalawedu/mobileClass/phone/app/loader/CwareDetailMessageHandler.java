/*
 * Handles the delayed navigation messages posted by LoginTransferTask and calls back into it. It
 * turns each message code into one screen change.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;

import java.util.ArrayList;

class CwareDetailMessageHandler implements Handler.Callback {

	final LoginTransferTask loader;

	CwareDetailMessageHandler(LoginTransferTask loader) {
		this.loader = loader;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// 9528 carries the video list and launches the player, 9527 opens CourseActivity with no
		// subject, and 9529 carries a course id and opens ShoppingActivity.
		switch (msg.what) {
		case 9528:
			ArrayList<ChapterItem> videoList = (ArrayList<ChapterItem>) msg.obj;
			loader.launchPlayer(videoList);
			break;
		case 9527:
			loader.openActivity("", CourseActivity.class);
			break;
		case 9529:
			String courseId = (String) msg.obj;
			loader.openActivity(courseId, ShoppingActivity.class);
		}
		// Every message is reported as handled, including unknown codes, which do nothing.
		return true;
	}
}
