/*
 * Fetches a learner's composite report on its own thread: run makes four blocking GET requests in
 * order (composite score, question progress, course progress, listening report), each URL built by
 * ReportUrls from the same params map, then uses ReportLoader for the exam report. Each result
 * lands in a field, and every section falls back to an empty entity on an empty response or a
 * parse failure, so one failing request does not stop the rest. When params hold both uid and
 * courseID, the five objects go to the handler in one map under what 21002; otherwise only an
 * empty 21001 message is sent.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.AccuracyInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamPaperResponse;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlayRecord;
import com.obdera.frame.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
* @Description 综合成绩（包括刷题进度、听课进度、目前成绩等页面相关）
 */
public class CompositeScoreTask extends Thread {

	private Context context;
	private Handler handler;
	private Map<String, String> params;
	private com.obdera.frame.request.SyncHttpClient httpClient;

	private CourseInfo allReport;
	private PlayRecord questionProgress;
	private AccuracyInfo cwareProgress;
	private CourseDetail listenReport;
	private ExamPaperResponse examReport;

	public CompositeScoreTask(Context context, Handler handler,
							  Map<String, String> params) {
		this.context = context;
		this.handler = handler;
		this.params = params;
		httpClient = new com.obdera.frame.request.SyncHttpClient();
	}

	@Override
	public void run() {
		// 解析综合成绩部分
		String getUrl = ReportUrls.buildCompositeScoreUrl(params);
		String result = httpClient.get(getUrl);
		// An empty or null body skips parsing; parseCompositeScore already catches JSON errors and
		// puts them in the message, so this catch only sees other exceptions.
		if (!TextUtils.isEmpty(result)) {
			try {
				allReport = parseCompositeScore(result);
			} catch (Exception e) {
				allReport = new CourseInfo();
				allReport.setMessage("parseCompositeScoreResult:\u89e3\u6790\u5f02\u5e38.");
			}
		} else {
			allReport = new CourseInfo();
			allReport.setMessage("\u7f51\u7edc\u83b7\u53d6\u7684\u6570\u636e\u4e3anull.");
		}

		// 刷题进度
		getUrl = ReportUrls.buildQuestionProgressUrl(params);
		result = httpClient.get(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				questionProgress = parseQuestionProgress(result);
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask",
						"parseQuestionProgressResult:\u89e3\u6790\u5f02\u5e38!");
				questionProgress = new PlayRecord();
				questionProgress.setMessage("parseQuestionProgressResult:\u89e3\u6790\u5f02\u5e38!");
			}
		} else {
			questionProgress = new PlayRecord();
			questionProgress.setMessage("\u7f51\u7edc\u83b7\u53d6\u7684\u6570\u636e\u4e3anull.");
		}

		// 听课进度
		getUrl = ReportUrls.buildCourseProgressUrl(params);
		result = httpClient.get(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				// A null parse result is replaced too, so this key never carries null in the map.
				cwareProgress = CourseDataParser.getInstance(context)
						.parseStudyPercent(result);
				if (cwareProgress == null) {
					cwareProgress = new AccuracyInfo();
				}
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", "getCwareProgress:\u89e3\u6790\u5f02\u5e38!");
				cwareProgress = new AccuracyInfo();
			}
		} else {
			cwareProgress = new AccuracyInfo();
		}

		// 听课报告
		getUrl = ReportUrls.buildHearCourseUrl(params);
		result = httpClient.get(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				listenReport = CourseDataParser.getInstance(context)
						.parseStudyProgress(result);
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", "getHearCours:\u89e3\u6790\u5f02\u5e38!");
				listenReport = new CourseDetail();
			}
		} else {
			listenReport = new CourseDetail();
		}

		// 根据id查找成绩
		String userId = params.get("uid");
		String courseId = params.get("courseID");
		if (userId != null && courseId != null) {
			// ReportLoader makes its three requests on this same thread and builds its own
			// parameters, including a pkey hash, from the two ids.
			examReport = new ReportLoader(userId, courseId).load();

			// The receiver must read the results by these exact key strings.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("AllReportInfo", allReport);
			map.put("QuestionProgressInfo", questionProgress);
			map.put("CwareProgress", cwareProgress);
			map.put("ListenReport", listenReport);
			map.put("ExamReportBean", examReport);
			Message message = Message.obtain();
			message.what = 21002;
			message.obj = map;
			// The map is handed to the handler's thread; this thread ends right after and does not
			// touch the objects again.
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(21001);
		}
	}

	/**
	 *
	 * @Description 解析综合成绩
	 *
	 */
	private CourseInfo parseCompositeScore(String result) {
		CourseInfo cwareTestReport = new CourseInfo();
		// Code "0" copies the server's msg, "1" fills the score fields, any other code sets "other
		// code"; a missing required key makes getString throw and the exception text becomes the
		// message.
		if (TextUtils.isEmpty(result)) {
			cwareTestReport.setMessage("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u4e3anull");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					cwareTestReport.setMessage(jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					// For {"code":"1","score":"85","lecturePrompt":"L","prompt":"P"} the result
					// has score "85", course name "L", the default teacher name, course id "" and
					// cover "P".
					String score = jsonObject.getString("score");
					String lecturePrompt = jsonObject.getString("lecturePrompt");
					String teacherName = jsonObject
							.optString("teacherName", "\u7f51\u6821\u8001\u5e08");
					String imgUrl = jsonObject.optString("imgurl", "");
					String prompt = jsonObject.getString("prompt");

					cwareTestReport.setScore(score);
					cwareTestReport.setCourseName(lecturePrompt);
					cwareTestReport
							.setTeacherName(TextUtils.isEmpty(teacherName) ? "\u7f51\u6821\u8001\u5e08"
									: teacherName);
					// imgurl is stored through setCourseId and prompt through setCover, so readers
					// of CourseInfo find them in those fields.
					cwareTestReport.setCourseId(imgUrl);
					cwareTestReport.setCover(prompt);
				} else {
					cwareTestReport.setMessage("other code");
				}
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", e.toString());
				cwareTestReport.setMessage(e.toString());
			}
		}
		return cwareTestReport;
	}

	/**
	 *
	 * @Description 解析刷题进度
	 *
	 */
	private PlayRecord parseQuestionProgress(String result) {
		PlayRecord report = new PlayRecord();
		if (TextUtils.isEmpty(result)) {
			report.setMessage("\u7f51\u7edc\u83b7\u53d6\u6570\u636e\u4e3anull.");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					report.setMessage(jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					String doQuestionPercent = jsonObject
							.getString("doQuestionPercent");
					String beatPeoplepPercent = jsonObject
							.getString("beatPeoplepPercent");
					String prompt = jsonObject.getString("prompt");

					// doQuestionPercent goes into totalTime, beatPeoplepPercent into startTime and
					// prompt into name.
					report.setTotalTime(doQuestionPercent);
					report.setStartTime(beatPeoplepPercent);
					report.setName(prompt);
				} else {
					report.setMessage("other code");
				}
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", e.toString());
				report.setMessage(e.toString());
			}
		}
		return report;
	}

}
