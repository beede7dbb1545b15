/*
 * Builds one ExamPaperResponse for a user and course from three blocking GET requests made in
 * order by load: question accuracy, question progress and per-course study progress. Each request
 * gets freshly built parameters with a timestamp and an MD5 pkey. Each parse writes its own fields
 * of the shared report, or adds text to report.message on a code 0 reply or a parse error.
 * loadAccuracy assigns message while the other two append, so that call order matters.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.annotation.SuppressLint;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamPaperResponse;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ScoreItem;
import com.obdera.lib.crypto.Md5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportLoader {
	private ExamPaperResponse report;
	private String userId;
	private String courseId;
	private com.obdera.frame.request.SyncHttpClient httpClient;
	/**
	 * Chart colors handed out in turn by loadTimeSchedule, repeating after the fifteenth kept
	 * item.
	 */
	private String[] colors = { "#ED545B", "#2F9FD8", "#FEC11C", "#FF8C00",
			"#FF1493", "#EEC900", "#EE82EE", "#DC143C", "#B22222", "#9B30FF",
			"#912CEE", "#8B0A50", "#836FFF", "#7FFF00", "#00B2EE" };

	public ReportLoader(String userId, String courseId) {
		super();
		this.userId = userId;
		this.courseId = courseId;
		this.report = new ExamPaperResponse();
		this.httpClient = new com.obdera.frame.request.SyncHttpClient();
	}

	/**
	 * 封装url里的参数
	 *
	 * @param userId
	 * @param courseId
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private Map<String, String> buildParams(String userId, String courseId) {
		Map<String, String> map = new HashMap<String, String>();
		// A new timestamp per call gives each request a different pkey.
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String timeStr = dft.format(new Date());
		String key = AppSettings.getInstance()
				.getPrivateKey();
		// pkey is the MD5 hex of userId, courseId, timestamp and the private key concatenated in
		// that order; the same timestamp is also sent as time.
		String pkey = userId + courseId + timeStr + key;
		pkey = Md5Util.md5Hex(pkey);
		map.put("pkey", pkey);
		map.put("time", timeStr);
		map.put("uid", userId);
		// uid and userId carry the same value.
		map.put("userId", userId);
		map.put("courseID", courseId);
		return map;

	}

	/**
	 * 获取准确率信息
	 */
	private void loadAccuracy() {
		Map<String, String> params = buildParams(userId, courseId);
		String url = ReportUrls.buildQuestionReportUrl(params);
		String result = httpClient.get(url);
		try {
			// A response that doesn't parse, lacks a key or holds a non-numeric value lands in the
			// catch; fields set before the failure keep their values.
			JSONObject jsonRoot = new JSONObject(result);
			int code = jsonRoot.getInt("code");
			// Any nonzero code counts as success here, unlike CompositeScoreTask, which only
			// accepts "1".
			if (code == 0) {
				String msg = jsonRoot.getString("msg");
				// Plain assignment: this is the only loader that overwrites message, so it must
				// run first.
				report.message = "rReport():" + msg + "__";
			} else {
				report.score = Float.parseFloat(jsonRoot.getString("accuracy"));
				report.maxScore = Float.parseFloat(jsonRoot
						.getString("avgaccuracy"));
				report.type = jsonRoot.getString("accuracyPrompt");
				report.title = jsonRoot.getString("situation");
				report.rate = Float.parseFloat(jsonRoot.getString("proficiency"));
				report.status = jsonRoot.getString("proficiencyPrompt");
			}
		} catch (Exception e) {
			report.message = "rReport():\u89e3\u6790\u9519\u8bef" + "__";
			e.printStackTrace();
		}

	}

	/**
	 * 获取做题进度信息
	 */
	private void loadProgress() {
		Map<String, String> params = buildParams(userId, courseId);
		String url = ReportUrls.buildQuestionProgressUrl(params);
		String result = httpClient.get(url);
		try {
			JSONObject jsonRoot = new JSONObject(result);
			int code = jsonRoot.getInt("code");
			if (code == 0) {
				String msg = jsonRoot.getString("msg");
				report.message += "rProgress():" + msg + "__";
			} else {
				// doQuestionPercent goes to totalScore, beatPeoplepPercent to passScore and prompt
				// to imageUrl.
				report.totalScore = Float.parseFloat(jsonRoot
						.getString("doQuestionPercent"));
				report.passScore = Float.parseFloat(jsonRoot
						.getString("beatPeoplepPercent"));
				report.imageUrl = jsonRoot.getString("prompt");
			}
		} catch (Exception e) {
			report.message += "rProgress():\u89e3\u6790\u9519\u8bef" + "__";
			e.printStackTrace();
		}

	}

	/**
	 * 获取各课程学习进度
	 */
	private void loadTimeSchedule() {

		Map<String, String> params = buildParams(userId, courseId);
		String url = ReportUrls.buildQuestionAssignUrl(params);
		String result = httpClient.get(url);
		try {
			JSONObject jsonRoot = new JSONObject(result);
			int code = jsonRoot.getInt("code");
			if (code == 0) {
				String msg = jsonRoot.getString("msg");
				report.message += "rTimeSchedule():" + msg;
			} else {
				// Null fields default to "0" or an empty string instead of failing.
				String currentpercent = jsonRoot.isNull("currentpercent") ? "0"
						: jsonRoot.getString("currentpercent");
				report.averageScore = Float.parseFloat(currentpercent);
				String coursePrompt = jsonRoot.isNull("coursePrompt") ? ""
						: jsonRoot.getString("coursePrompt");
				String currentPrompt = jsonRoot.isNull("currentPrompt") ? ""
						: jsonRoot.getString("currentPrompt");
				report.endTime = coursePrompt;
				report.startTime = currentPrompt;
				List<ScoreItem> items = new ArrayList<ScoreItem>();
				JSONArray jsonArray = jsonRoot.getJSONArray("studyList");
				int len = jsonArray.length();
				// i walks every entry while count advances only for kept ones, so colors follow
				// the kept items without gaps: for percentages 0.5, 0 and 0.25 the items are 50
				// with colors[0] and 25 with colors[1].
				for (int i = 0, count = 0; i < len; i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					// Entries with a null percentage, or whose scaled value is zero or negative,
					// are left out.
					if (!object.isNull("percentage")) {
						float percentage = Float.parseFloat(object
								.getString("percentage")) * 100;
						if (percentage <= 0) {
							continue;
						}
						String name = object.getString("courseName");
						// 颜色按有效条目依次循环分配
						ScoreItem item = new ScoreItem(colors[count
								% colors.length], name, percentage);
						items.add(item);
						count++;
					}
				}
				// Assigned only after the whole loop, so a parse error partway leaves
				// report.questions as it was.
				report.questions = items;

			}
		} catch (Exception e) {
			report.message += "rTimeSchedule():\u89e3\u6790\u9519\u8bef";
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread for all three requests and returns this loader's single report
	 * object.
	 */
	public ExamPaperResponse load() {
		loadAccuracy();
		loadProgress();
		loadTimeSchedule();
		return report;
	}

}
