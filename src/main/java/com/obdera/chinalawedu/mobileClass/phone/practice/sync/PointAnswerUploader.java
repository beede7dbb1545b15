/*
 * Sends a point test's answers to the exam service as one signed form POST, on the calling thread.
 * submitAnswers takes one timestamp and signs the request with an MD5 digest. It looks up the
 * board and courseware ids for the point test in the local AnswerDao, turns the held answers into
 * JSON through buildAnswersJson and posts with postForm. A non-null body is passed to
 * parseSubmitResponse. postForm blocks on the network, so submitAnswers belongs off the Android
 * main thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PointAnswerUploader {

	private Context context;
	private ArrayList<QuestionItem> answers;
	/**
	 * Whole-test time for the top-level JSON spendTime; per-question times come from each item.
	 */
	private int spendTime;
	private String pointTestId;

	public PointAnswerUploader(Context context, String pointTestId,
			ArrayList<QuestionItem> answers, int spendTime) {
		this.context = context;
		this.answers = answers;
		this.spendTime = spendTime;
		this.pointTestId = pointTestId;
	}

	/**
	 * userID is used both as the uid field and inside the signature.
	 */
	public void submitAnswers(String userID) {
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// One timestamp feeds the signature, the time field and the JSON createTime, so all three
		// agree to the second.
		String timestamp = dateFormat.format(new Date());

		// 获取pkey
		String key = Md5Util.md5Hex(userID + pointTestId + timestamp
				+ AppSettings.getInstance().getPrivateKey());

		// The digest above joins userID, pointTestId, timestamp and private key with no separator;
		// e.g. user "7" and test "12" hash "712" followed by the timestamp and key.
		params.put("pointTestID", pointTestId);
		params.put("courseID", PageExtra.getCourseId());
		// Board and courseware ids come from local storage by point test id, each through its own
		// AnswerDao instance, and are sent as returned.
		String boardId = new AnswerDao(context).getBoardIdByPoint(pointTestId);
		String cwareId = new AnswerDao(context).getCwareIdByPoint(pointTestId);
		params.put("boardID", boardId);
		params.put("cwareID", cwareId);
		params.put("uid", userID);
		params.put("pkey", key);
		params.put("time", timestamp);
		params.put("platformSource", "1");

		// All answers travel as one JSON string in a single form field, under the key exactly as
		// spelled here.
		String jsonStr = buildAnswersJson(answers, timestamp);
		params.put("quesitonInfo", jsonStr);
		StringBuilder b = new StringBuilder();
		// Base URL and point-test save path are appended with nothing between them, so any slash
		// must come from the properties.
		b.append(AppConfig.getInstance().getProperties().getProperty("examapi"));
		b.append(AppConfig.getInstance().getProperties().getProperty("EXAM_SAVEPOINTTESTANSWERS_INTERFACE"));
		String url = b.toString();

		String response = postForm(url, params, null);
		// A null response covers both a non-200 status and an exception in postForm; only a
		// console line follows, with no retry.
		if (response != null) {
			parseSubmitResponse(response);
		} else {
			System.out.println("提交做题记录失败");
		}
	}

	/**
	 * Bodies without "code" are dropped silently; malformed JSON or a non-integer code is caught
	 * and only printed.
	 */
	public void parseSubmitResponse(String respnonse) {
		try {
			System.out.println(respnonse);
			if (respnonse.contains("code")) {
				JSONObject obj = new JSONObject(respnonse);
				// Only code 1 counts as success; the same paperScoreID and totalScore keys as the
				// paper upload are read, with empty strings when absent.
				if (obj.getInt("code") == 1) {
					String pID = obj.optString("paperScoreID");
					String tScore = obj.optString("totalScore");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces {spendTime, createTime, answers:[{questionID, userAnswer, spendTime}]}, skipping
	 * items whose correctAnswer is null or empty; answers "B", null and "C" give two entries.
	 */
	public String buildAnswersJson(ArrayList<QuestionItem> answers,
			String timestamp) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("spendTime", spendTime);
			obj.put("createTime", timestamp);
			JSONArray answersArray = new JSONArray();
			// A failure mid-iteration keeps the entries already added, and the partial array is
			// still attached.
			try {
				Iterator<QuestionItem> it = answers.iterator();
				while (it.hasNext()) {
					QuestionItem item = it.next();
					if (!TextUtils.isEmpty(item.correctAnswer)) {
						JSONObject objItem = new JSONObject();
						objItem.put("questionID", item.questionId);
						objItem.put("userAnswer", item.correctAnswer);
						objItem.put("spendTime", item.elapsedSeconds);
						answersArray.put(objItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			obj.put("answers", answersArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the outer block throws, the partly built object is returned, at least "{}".
		return obj.toString();

	}

	/**
	 * New client per call, shut down in finally; returns the UTF-8 body on HTTP 200, and null on
	 * any other status or exception.
	 */
	public static String postForm(String url, Map<String, String> params,
			String encoding) {
		// The encoding argument only shapes the request form; the response is always decoded as
		// UTF-8.
		if (!StringUtil.isNotEmpty(encoding)) {
			encoding = "UTF-8";
		}
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				paramList.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
		}
		String ret = null;
		DefaultHttpClient httpClient = null;
		try {
			HttpParams param = new BasicHttpParams();
			// 10000 ms bounds the connection attempt and each wait for data separately.
			HttpConnectionParams.setConnectionTimeout(param, 10000);
			HttpConnectionParams.setSoTimeout(param, 10000);
			httpClient = new DefaultHttpClient(param);
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(paramList, encoding));
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ret = EntityUtils
						.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				// Aborting frees the connection without reading the unwanted body.
				post.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}

}
