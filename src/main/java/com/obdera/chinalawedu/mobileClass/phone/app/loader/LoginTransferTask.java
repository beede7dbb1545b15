/*
 * Loads course video details, then moves from the current activity to the player, the shop or the
 * course screen depending on the result. It registers itself as its own LoadListener, so a
 * completed load calls back into onStart or onError. Each branch posts a message to a Handler that
 * CwareDetailMessageHandler handles, delayed by one second. That handler calls back into
 * launchPlayer or openActivity, and both finish the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.SinglePlayerController;
import com.obdera.frame.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class LoginTransferTask extends LoadController<Map<String, Object>>
		implements LoadListener {

	private Activity activity;
	/**
	 * A Handler built with only a callback binds to the constructing thread's Looper, so this task
	 * must be created on a thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler(new CwareDetailMessageHandler(this));

	public LoginTransferTask(Activity activity, CourseType requestType) {
		super(requestType);
		this.activity = activity;
		addListener(this);
		String[] params = activity.getIntent().getStringArrayExtra("extra_string_array");
		// requestType is an enum constant, so the assigned paramValues is seen by every later use
		// of that same constant. Without the intent extra it is cleared, so no earlier values stay.
		this.requestType.paramValues = params;
	}

	public LoginTransferTask(Activity activity) {
		this(activity, CourseType.CwareDetail);
	}

	@Override
	public void onStart() {
		Map<String, Object> map = getData();
		// A null or empty map means no parsed result, so nothing is posted and no navigation
		// happens.
		if (map == null || map.isEmpty()) {
			return;
		}
		String code = (String) map.get("code");
		String courseId = (String) map.get("courseId");
		// Only code "1" counts as success. A code of "2", which the detail fetcher also parses,
		// falls to the else branch and opens the shop.
		if ("1".equals(code)) {
			@SuppressWarnings("unchecked")
			ArrayList<ChapterItem> videoList = (ArrayList<ChapterItem>) map
					.get("videos");
			if (videoList == null || videoList.isEmpty()) {
				// A success without videos takes the same shop path as the purchase branch.
				handler.sendMessageDelayed(
						handler.obtainMessage(9529, courseId), 1000);
			} else {
				if (!TextUtils.isEmpty(courseId)){
					PageExtra.setCourseId(courseId);
				}
				handler.sendMessageDelayed(
						handler.obtainMessage(9528, videoList), 1000);
			}
		} else {// 需要购买
			handler.sendMessageDelayed(handler.obtainMessage(9529, courseId),
					1000);
		}
	}

	/**
	 * Expects a non-empty list; onStart only posts this case when the list has items. The bundle's
	 * ids come from the first item, and the whole list is wrapped in one CourseDetail under
	 * "videos".
	 */
	void launchPlayer(ArrayList<ChapterItem> videoList) {
		ChapterItem item = videoList.get(0);
		Intent intent = new Intent(activity, SinglePlayerController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putString("cwID", item.getRemark());
		bundle.putString("cwareID", item.getUrl());
		bundle.putString("cwareName", "");
		bundle.putString("cwareUrl", item.getLink());
		LogUtils.log("JsonParserFactory",
				"Videoid=" + item.getVideoId() + ",cwID=" + item.getRemark()
						+ ",cwareID=" + item.getUrl() + ",cwareUrl="
						+ item.getLink() + ",videourl=" + item.getVideoUrl());
		ArrayList<CourseDetail> videos = new ArrayList<CourseDetail>();
		CourseDetail course = new CourseDetail();
		course.setChapters(videoList);
		videos.add(course);
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onError(Throwable error) {
		RemoteDataLoader.logError(error);
		Toast.makeText(activity, "初始化数据失败", Toast.LENGTH_SHORT).show();
		// After the failure toast, the course screen is opened with an empty subject id.
		handler.sendEmptyMessageDelayed(9527, 1000);
	}

	// 首页或商城跳转
	void openActivity(String subjectId, Class<?> clazz) {
		// Starts the target screen with the given subject id and closes the current one, so the
		// user cannot go back to it.
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("subjectId", subjectId);
		activity.startActivity(intent);
		activity.finish();
	}
}
