package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;
import com.obdera.chinalawedu.mobileClass.phone.course.bean.CompositeScore;
import com.obdera.chinalawedu.mobileClass.phone.course.bean.CwareProgress;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamPaperResponse;
import com.obdera.chinalawedu.mobileClass.phone.course.bean.ListenReport;
import com.obdera.chinalawedu.mobileClass.phone.course.bean.QuestionProgress;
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
	private com.android.volley.a.a_2 httpClient;

	private CompositeScore allReport;
	private QuestionProgress questionProgress;
	private CwareProgress cwareProgress;
	private ListenReport listenReport;
	private ExamPaperResponse examReport;

	public CompositeScoreTask(Context context, Handler handler,
							  Map<String, String> params) {
		this.context = context;
		this.handler = handler;
		this.params = params;
		httpClient = new com.android.volley.a.a_2();
	}

	@Override
	public void run() {
		// 解析综合成绩部分
		String getUrl = ReportUrls.getCompositeScoreUrl(params);
		String result = httpClient.a(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				allReport = parseCompositeScore(result);
			} catch (Exception e) {
				allReport = new CompositeScore();
				allReport.setMessage("parseCompositeScoreResult:\u89e3\u6790\u5f02\u5e38.");
			}
		} else {
			allReport = new CompositeScore();
			allReport.setMessage("\u7f51\u7edc\u83b7\u53d6\u7684\u6570\u636e\u4e3anull.");
		}

		// 刷题进度
		getUrl = ReportUrls.getQuestionProgressUrl(params);
		result = httpClient.a(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				questionProgress = parseQuestionProgress(result);
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask",
						"parseQuestionProgressResult:\u89e3\u6790\u5f02\u5e38!");
				questionProgress = new QuestionProgress();
				questionProgress.setMessage("parseQuestionProgressResult:\u89e3\u6790\u5f02\u5e38!");
			}
		} else {
			questionProgress = new QuestionProgress();
			questionProgress.setMessage("\u7f51\u7edc\u83b7\u53d6\u7684\u6570\u636e\u4e3anull.");
		}

		// 听课进度
		getUrl = ReportUrls.getCwareProgressUrl(params);
		result = httpClient.a(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				cwareProgress = CourseDataParser.getInstance(context)
						.parseStudyPercent(result);
				if (cwareProgress == null) {
					cwareProgress = new CwareProgress();
				}
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", "getCwareProgress:\u89e3\u6790\u5f02\u5e38!");
				cwareProgress = new CwareProgress();
			}
		} else {
			cwareProgress = new CwareProgress();
		}

		// 听课报告
		getUrl = ReportUrls.getListenReportUrl(params);
		result = httpClient.a(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				listenReport = CourseDataParser.getInstance(context)
						.parseStudyProgress(result);
			} catch (Exception e) {
				LogUtils.e("GetCompositeScoreTask", "getHearCours:\u89e3\u6790\u5f02\u5e38!");
				listenReport = new ListenReport();
			}
		} else {
			listenReport = new ListenReport();
		}

		// 根据id查找成绩
		String userId = params.get("uid");
		String courseId = params.get("courseID");
		if (userId != null && courseId != null) {
			examReport = new ReportLoader(userId, courseId).load();

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("AllReportInfo", allReport);
			map.put("QuestionProgressInfo", questionProgress);
			map.put("CwareProgress", cwareProgress);
			map.put("ListenReport", listenReport);
			map.put("ExamReportBean", examReport);
			Message message = Message.obtain();
			message.what = 21002;
			message.obj = map;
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
	private CompositeScore parseCompositeScore(String result) {
		CompositeScore cwareTestReport = new CompositeScore();
		if (TextUtils.isEmpty(result)) {
			cwareTestReport.setMessage("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u4e3anull");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					cwareTestReport.setMessage(jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					String score = jsonObject.getString("score");
					String lecturePrompt = jsonObject.getString("lecturePrompt");
					String teacherName = jsonObject
							.optString("teacherName", "\u7f51\u6821\u8001\u5e08");
					String imgUrl = jsonObject.optString("imgurl", "");
					String prompt = jsonObject.getString("prompt");

					cwareTestReport.setScore(score);
					cwareTestReport.setLecturePrompt(lecturePrompt);
					cwareTestReport
							.setTeacherName(TextUtils.isEmpty(teacherName) ? "\u7f51\u6821\u8001\u5e08"
									: teacherName);
					cwareTestReport.setImgUrl(imgUrl);
					cwareTestReport.setPrompt(prompt);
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
	private QuestionProgress parseQuestionProgress(String result) {
		QuestionProgress report = new QuestionProgress();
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

					report.setDoQuestionPercent(doQuestionPercent);
					report.setBeatPeoplePercent(beatPeoplepPercent);
					report.setPrompt(prompt);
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
