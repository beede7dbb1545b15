/*
 * Parses JSON sent by the server for practice papers, paper parts, questions, choice options,
 * paper-to-question links, point-test questions and wrong-answer questions, and writes them into
 * SQLite through PracticeDbWriter. Each public save method takes the shared database from
 * DatabaseManager and wraps all of its writes in one transaction. Question and option HTML goes
 * through localizeImages, which rewrites remote image URLs to local file paths, and each URL and
 * path pair is then handed to FileDownloader. The static context set by getInstance is read only
 * by saveQuestionsByPart, so getInstance must be called before that method.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.PaperSummary;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionMeta;
import com.obdera.frame.config.AppConfig;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state apart from the static context, so one shared instance serves every
 * caller.
 */
public class PracticeRecordStore {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static PracticeRecordStore instance = new PracticeRecordStore();
	/**
	 * Overwritten on every getInstance call, so it holds the context from the most recent caller;
	 * saveQuestionsByPart passes it to AnswerDao.
	 */
	private static Context context;

	private PracticeRecordStore() {
	}

	/**
	 * Returns the same singleton every time but first replaces the static context with the one
	 * given.
	 */
	public static PracticeRecordStore getInstance(Context mContext) {
		context = mContext;
		return instance;
	}

	/**
	 * 保存试卷
	 */
	public List<Paper> parsePapers(String str, String centerId) {

		// Every write below goes through this one database handle, so it all falls inside the
		// transaction begun on the next line.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();

		List<Paper> paperList = new ArrayList<Paper>();
		try {
			// If str is not valid JSON the constructor throws, the catch only prints it, and an
			// empty list is returned.
			JSONObject jsonObj = new JSONObject(str);
			// Read once from the top level and stored as the title of every paper in this
			// response.
			String courseName = jsonObj.optString("courseID");
			if (jsonObj.has("paperViewList")) {
				JSONArray paperArray = jsonObj.optJSONArray("paperViewList");
				// Old papers for this centerId are deleted only when the response has a
				// paperViewList, so a response without that key leaves the stored papers as they
				// were.
				PracticeDbWriter deleteWriter = new PracticeDbWriter();
				deleteWriter.deletePapersBySubject(db, centerId);
				for (int i = 0; i < paperArray.length(); i++) {
					JSONObject obj = paperArray.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					// optString gives an empty string and optInt gives 0 for a missing key, so a
					// sparse entry still produces a Paper rather than an exception.
					Paper paper = new Paper();
					paper.setPaperTitle(courseName);
					paper.setCourseId(obj.optString("siteCourseID"));
					paper.setAnsweredNum(obj.optInt("contestTimeLimit"));
					paper.setPaperOpenStatus(obj.optString("paperOpenStatus"));
					paper.setChapterId(obj.optString("chapterID"));
					paper.setCenterId(centerId);
					paper.setTotalScore(obj.optString("totalscore"));
					paper.setPaperYear(obj.optString("paperyear"));
					paper.setPaperViewId(obj.optString("paperViewID"));
					paper.setPaperId(obj.optString("paperID"));
					paper.setPaperViewName(obj.optString("paperViewName"));
					paper.setSequence(obj.optInt("sequence"));
					paper.setStatus(obj.optString("status"));
					paper.setCreateTime(obj.optString("createTime"));
					paper.setQuesNum(obj.optInt("quesNum"));
					paperList.add(paper);
					// Each paper is saved as soon as it is built, so the returned list and the
					// database hold the same papers in the same order.
					new PracticeDbWriter().savePaper(db, paper);
				}
			}

			// Part rows are saved but not returned; the result holds only the papers from
			// paperViewList.
			List<PaperSummary> summaries = new ArrayList<PaperSummary>();
			if (jsonObj.has("paperPartInfo")) {
				JSONArray summaryArray = jsonObj.optJSONArray("paperPartInfo");
				for (int i = 0; i < summaryArray.length(); i++) {
					JSONObject summaryObj = summaryArray.optJSONObject(i);
					if (summaryObj == null) {
						continue;
					}
					PaperSummary summary = new PaperSummary();
					summary.setPaperId(summaryObj.optString("partID"));
					summary.setPaperTitle(summaryObj.optString("partName"));
					summary.setStartTime(summaryObj.optString("paperID"));
					summary.setEndTime(summaryObj.optString("sequence"));
					summary.setDuration(summaryObj.optString("quesViewType"));
					summaries.add(summary);
					new PracticeDbWriter().savePaperPart(db, summary);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after the try block, including when a JSONException was caught there, so the
		// transaction is always closed before returning.
		db.setTransactionSuccessful();
		db.endTransaction();
		return paperList;
	}

	/**
	 * 保存试题
	 */
	public boolean saveQuestionInfo(String str) {
		// Unlike parsePapers, this method deletes nothing first, so rows already stored for the
		// same questions are handled however PracticeDbWriter's save methods handle them.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		boolean result = false;
		try {
			PracticeDbWriter writer = new PracticeDbWriter();
			// dirname 为 全局创建的文件夹名称(外部存储Environment.getExternalStorageDirectory()+dirname)
			String dirname = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ AppConfig.getInstance().getProperties().getProperty("imagepath");
			// Any parse failure below, including a missing array or a bad number, jumps to the
			// outer catch and makes the method return false.
			JSONObject stroy = new JSONObject(str);
			// The body runs only when the top-level code is the string "1"; any other value
			// returns false with nothing written.
			if ("1".equals(stroy.optString("code"))) {
				// getJSONArray throws when the key is missing, so a response lacking
				// questionInfoList, questionOptionList or paperQuestionList returns false, and the rows
				// already written are rolled back.
				JSONArray questionArray = stroy.getJSONArray("questionInfoList");
				int num = questionArray.length();
				for (int i = 0; i < num; i++) {
					QuestionData question = new QuestionData();
					JSONObject json1 = questionArray.getJSONObject(i);
					question.setQuestionId(json1.optString("questionID"));
					question.setTitle(json1.optString("parentID"));
					// getInt throws if quesTypeID is missing or not numeric, which stops the whole
					// loop and leaves later questions unsaved.
					question.setType(json1.getInt("quesTypeID"));
					question.setContent(json1.optString("quesViewType"));

					// content
					HashMap<String, Object> contentMap = localizeImages(json1.optString("content"), dirname);
					// The html entry is the content with every matched image URL replaced by its
					// local path, for example a quoted http URL ending in jpg becomes dirname, a
					// slash, its md5 hex and ".gif".
					question.setAnswer((String) contentMap.get("html"));
					HashMap<String, String> imageMap = (HashMap<String, String>) contentMap.get("map");
					// The map keys are remote URLs and the values are local paths, so each pair
					// tells the downloader where to fetch from and where to write.
					Iterator<Entry<String, String>> iterator = imageMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry.getValue());
					}
					// answer
					HashMap<String, Object> answerMap = localizeImages(json1.optString("answer"), dirname);
					question.setAnalysis((String) answerMap.get("html"));
					HashMap<String, String> imageMap2 = (HashMap<String, String>) answerMap.get("map");
					Iterator<Entry<String, String>> iterator2 = imageMap2.entrySet().iterator();
					while (iterator2.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator2.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry.getValue());
					}

					// analysis
					HashMap<String, Object> analysisMap = localizeImages(json1.optString("analysis"), dirname);
					question.setDifficulty((String) analysisMap.get("html"));
					HashMap<String, String> imageMap3 = (HashMap<String, String>) analysisMap.get("map");
					Iterator<Entry<String, String>> iterator3 = imageMap3.entrySet().iterator();
					while (iterator3.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator3.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry.getValue());
					}

					try {
						question.setHint(json1.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Float.valueOf on an empty or non-numeric score throws NumberFormatException,
					// which the outer catch turns into a false result for the whole call.
					question.setScore(Float.valueOf(json1.optString("score"))
							.floatValue());

					question.setOptionText(json1.optString("createTime"));
					try {
						question.setRemark(json1.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(json1.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setTag(json1.optString("creator"));
					try {
						question.setExtra(json1.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Each question is written before the option list is read, so all questions
					// are saved before any option.
					writer.saveQuestion(db, question);
				}
				// 选项
				JSONArray optionArray = stroy.getJSONArray("questionOptionList");
				// Options arrive as one flat list with a questionID per entry rather than nested
				// under their questions.
				int optionNum = optionArray.length();
				for (int i = 0; i < optionNum; i++) {
					ChoiceOption option = new ChoiceOption();
					JSONObject object = optionArray.getJSONObject(i);
					option.setDescription(object.optString("questionID"));
					HashMap<String, Object> optionMap = localizeImages(object.optString("quesOption"), dirname);
					option.setContent((String) optionMap.get("html"));
					HashMap<String, String> optionImageMap = (HashMap<String, String>) optionMap.get("map");
					Iterator<Entry<String, String>> optionMapIter = optionImageMap.entrySet().iterator();
					while (optionMapIter.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) optionMapIter.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}
					option.setHint(object.optString("sequence"));
					option.setKey(object.optString("quesValue"));
					writer.saveQuestionOption(db, option);
				}
				// 试卷与试题关系
				JSONArray metaArray = stroy.getJSONArray("paperQuestionList");
				// Each entry links one question to a paper and a part; these are saved last, after
				// the questions and options they refer to.
				int metaNum = metaArray.length();
				for (int i = 0; i < metaNum; i++) {
					QuestionMeta meta = new QuestionMeta();
					JSONObject object = metaArray.getJSONObject(i);
					meta.setEntryId(object.optString("questionID"));
					meta.setName(object.optString("paperID"));
					meta.setValue(object.optString("partID"));
					meta.setLabel(object.optString("parentID"));
					meta.setRemark(object.optString("limitMinute"));
					meta.setImageUrl(object.optString("score"));
					meta.setAudioUrl(object.optString("sequence"));
					meta.setVideoUrl(object.optString("createTime"));
					meta.setSource(object.optString("splitScore"));
					meta.setTag(object.optString("creator"));
					writer.savePaperQuestion(db, meta);
				}
				// Set only once all three arrays have been fully processed, so true means every
				// question, option and link was handed to the writer.
				result = true;
			}
		} catch (Exception e) {
			// Catches Exception, so runtime failures such as the NumberFormatException from the
			// score also land here.
			e.printStackTrace();
			result = false;
		}
		// Runs after either path of the try, so the transaction is closed whether result is true
		// or false, and committed only when result is true.
		if (result) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		// False covers both a code other than "1" and any exception during parsing or saving.
		return result;

	}

	/**
	 * 保存试题列表
	 */
	public void saveQuestionList(String str) {
		// Same transaction pattern as the other save methods: everything below is written inside
		// one transaction on the shared database.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		// Filled with each question's id as it is processed.
		List<String> questionIds = new ArrayList<String>();
		boolean saved = false;
		try {
			PracticeDbWriter writer = new PracticeDbWriter();
			// dirname 为 全局创建的文件夹名称(外部存储Environment.getExternalStorageDirectory()+dirname)
			String dirname = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + AppConfig.getInstance().getProperties().getProperty("imagepath");
			// An invalid JSON string is caught below, and the method returns with nothing written.
			JSONObject srcObj = new JSONObject(str);
			// optString yields an empty string when pointTestID is absent, and that empty value is
			// then stored with every question link.
			String pointTestId = srcObj.optString("pointTestID");
			// With no questionsList key the method saves nothing but still opens and closes the
			// transaction.
			if (srcObj.has("questionsList")) {
				JSONArray questionArray = srcObj.getJSONArray("questionsList");
				int num = questionArray.length();
				for (int i = 0; i < num; i++) {
					QuestionData question = new QuestionData();
					JSONObject json1 = questionArray.getJSONObject(i);
					question.setQuestionId(json1.optString("questionID"));
					question.setTitle(json1.optString("parentID"));
					// A missing or non-numeric quesTypeID throws here and ends processing of all
					// later questions.
					question.setType(json1.getInt("quesTypeID"));
					question.setContent(json1.optString("viewTypeName"));

					// content
					HashMap<String, Object> contentMap = localizeImages(json1
							.optString("content"), dirname);
					question.setAnswer((String) contentMap.get("html"));
					HashMap<String, String> imageMap = (HashMap<String, String>) contentMap
							.get("map");
					Iterator<Entry<String, String>> iterator = imageMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}
					// answer
					HashMap<String, Object> answerMap = localizeImages(json1
							.optString("answer"), dirname);
					question.setAnalysis((String) answerMap.get("html"));
					HashMap<String, String> imageMap2 = (HashMap<String, String>) answerMap
							.get("map");
					Iterator<Entry<String, String>> iterator2 = imageMap2
							.entrySet().iterator();
					while (iterator2.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator2
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}

					// analysis
					HashMap<String, Object> analysisMap = localizeImages(json1
							.optString("analysis"), dirname);
					question.setDifficulty((String) analysisMap.get("html"));
					HashMap<String, String> imageMap3 = (HashMap<String, String>) analysisMap
							.get("map");
					Iterator<Entry<String, String>> iterator3 = imageMap3
							.entrySet().iterator();
					while (iterator3.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator3
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}

					try {
						question.setHint(json1.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setScore(Float
							.valueOf(json1.optString("score")).floatValue());

					question.setOptionText(json1.optString("createTime"));
					try {
						question.setRemark(json1.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(json1.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setTag(json1.optString("creator"));
					try {
						question.setExtra(json1.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The id is recorded before the save, so it is present even if
					// saveQuestionData then throws.
					questionIds.add(question.getQuestionId());
					writer.saveQuestion(db, question);
					// The question type is turned into a string by concatenating it with an empty
					// string, for example type 1 becomes "1".
					writer.savePointQuestion(db, question.getQuestionId(),
							pointTestId, question.getType() + "");
					// 根据试题列表存储选项列表
					if (json1.has("optionList")) {
						// Options here are nested under each question as optionList, so they are
						// saved right after their own question.
						JSONArray optionArray = json1.getJSONArray("optionList");
						int optionNum = optionArray.length();
						for (int j = 0; j < optionNum; j++) {
							ChoiceOption option = new ChoiceOption();
							JSONObject object = optionArray.getJSONObject(j);
							option.setDescription(object.optString("questionID"));
							HashMap<String, Object> optionMap = localizeImages(object
									.optString("quesOption"), dirname);
							option.setContent((String) optionMap.get("html"));
							HashMap<String, String> optionImageMap = (HashMap<String, String>) optionMap
									.get("map");
							Iterator<Entry<String, String>> optionMapIter = optionImageMap
									.entrySet().iterator();
							while (optionMapIter.hasNext()) {
								Entry<String, String> mapEntry = (Entry<String, String>) optionMapIter
										.next();
								FileDownloader.downloadFile(mapEntry.getKey(),
										mapEntry.getValue());
							}
							option.setHint(object.optString("sequence"));
							option.setKey(object.optString("quesValue"));
							writer.saveQuestionOption(db, option);
						}
					}
				}
			}
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception has been printed, so callers learn nothing about a failure
		// from this void method; the writes are committed only when no exception occurred.
		if (saved) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}

	/**
	 * 保存错题列表
	 */
	public List<String> saveQuestionsByPart(String str) {
		// Needs getInstance to have been called first, because the AnswerDao built below uses the
		// static context.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		List<String> questionIds = new ArrayList<String>();
		boolean saved = false;
		try {
			PracticeDbWriter writer = new PracticeDbWriter();
			// Holds the wrong-question records, which sit apart from the question content saved
			// through the writer.
			AnswerDao dao = new AnswerDao(context);
			// dirname 为 全局创建的文件夹名称(外部存储Environment.getExternalStorageDirectory()+dirname)
			String dirname = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + AppConfig.getInstance().getProperties().getProperty("imagepath");
			// An invalid JSON string makes the constructor throw before sysTime is saved, so the
			// stored update time is left unchanged.
			JSONObject srcObj = new JSONObject(str);
			String courseId = srcObj.optString("courseID");
			String uid = srcObj.optString("uid");
			String sysTime = srcObj.optString("sysTime");
			
			// A response with no paperPartList still updates the saved time but writes no
			// questions and returns an empty list.
			if (srcObj.has("paperPartList")) {
				JSONArray questionArray = srcObj.getJSONArray("paperPartList");
				int num = questionArray.length();
				for (int i = 0; i < num; i++) {
					QuestionData question = new QuestionData();
					JSONObject json1 = questionArray.getJSONObject(i);
					question.setQuestionId(json1.optString("questionID"));
					question.setTitle(json1.optString("parentID"));
					// A missing or non-numeric quesTypeID throws here, and the whole reply is then
					// left unsaved.
					question.setType(json1.getInt("quesTypeID"));
					question.setContent(json1.optString("viewTypeName"));

					// content
					HashMap<String, Object> contentMap = localizeImages(json1
							.optString("content"), dirname);
					question.setAnswer((String) contentMap.get("html"));
					HashMap<String, String> imageMap = (HashMap<String, String>) contentMap
							.get("map");
					Iterator<Entry<String, String>> iterator = imageMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}
					// answer
					HashMap<String, Object> answerMap = localizeImages(json1
							.optString("answer"), dirname);
					question.setAnalysis((String) answerMap.get("html"));
					HashMap<String, String> imageMap2 = (HashMap<String, String>) answerMap
							.get("map");
					Iterator<Entry<String, String>> iterator2 = imageMap2
							.entrySet().iterator();
					while (iterator2.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator2
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}

					// analysis
					HashMap<String, Object> analysisMap = localizeImages(json1
							.optString("analysis"), dirname);
					question.setDifficulty((String) analysisMap.get("html"));
					HashMap<String, String> imageMap3 = (HashMap<String, String>) analysisMap
							.get("map");
					Iterator<Entry<String, String>> iterator3 = imageMap3
							.entrySet().iterator();
					while (iterator3.hasNext()) {
						Entry<String, String> mapEntry = (Entry<String, String>) iterator3
								.next();
						FileDownloader.downloadFile(mapEntry.getKey(), mapEntry
								.getValue());
					}

					try {
						question.setHint(json1.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A score that is not a number throws here, and the whole reply is then left
					// unsaved.
					question.setScore(Float
							.valueOf(json1.optString("score")).floatValue());

					question.setOptionText(json1.optString("createTime"));
					try {
						question.setRemark(json1.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(json1.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setTag(json1.optString("creator"));
					try {
						question.setExtra(json1.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The ids are collected in response order, and this list is the method's
					// result.
					questionIds.add(question.getQuestionId());
					writer.saveQuestion(db, question);
					// 保存错题记录，试题自带courseID时优先使用
					String questionCourseId = courseId;
					if(!TextUtils.isEmpty(json1.optString("courseID")) && !json1.optString("courseID").equals("null")){
						// Only this question uses its own courseID; a later question without
						// one falls back to the top-level courseID.
						questionCourseId = json1.optString("courseID");
					}
					// Both empty-string arguments are always passed as empty; the user's answer
					// and uid come from the response.
					dao.addErrorQuestion(questionCourseId, json1.optString("siteCourseID"), "", "", question
							.getQuestionId(), json1.optString("userAnswer"), uid);
					// 根据试题列表存储选项列表
					if (json1.has("option")) {
						// Options here sit under the key "option", whereas saveQuestionList reads
						// them from "optionList".
						JSONArray optionArray = json1.getJSONArray("option");
						int optionNum = optionArray.length();
						for (int j = 0; j < optionNum; j++) {
							ChoiceOption option = new ChoiceOption();
							JSONObject object = optionArray.getJSONObject(j);
							option.setDescription(object.optString("questionID"));
							HashMap<String, Object> optionMap = localizeImages(object
									.optString("quesOption"), dirname);
							option.setContent((String) optionMap.get("html"));
							HashMap<String, String> optionImageMap = (HashMap<String, String>) optionMap
									.get("map");
							Iterator<Entry<String, String>> optionMapIter = optionImageMap
									.entrySet().iterator();
							while (optionMapIter.hasNext()) {
								Entry<String, String> mapEntry = (Entry<String, String>) optionMapIter
										.next();
								FileDownloader.downloadFile(mapEntry.getKey(),
										mapEntry.getValue());
							}
							option.setHint(object.optString("sequence"));
							option.setKey(object.optString("quesValue"));
							writer.saveQuestionOption(db, option);
						}
					}
				}
			}
			// The server time is saved for this uid only once every question is parsed, so a
			// reply that fails is asked for again from the old time.
			AppSettings.getInstance().saveLatestUpdateWrongTime(sysTime, uid);
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The writes are committed only when no exception occurred.
		if (saved) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		// null when the reply could not be parsed whole.
		return saved ? questionIds : null;
	}

	/**
	 * 匹配content中的图片URL 将{图片服务器Url:本地路径} 存储到 Map
	 * 将content中的图片服务器Url 替换成本地路径
	 * 
	 * @param dirname
	 *            外部：Environment.getExternalStorageDirectory()+dirname
	 */
	public static HashMap<String, Object> localizeImages(String content,
			String dirname) {
		// The result holds two entries: "html", the rewritten content string, and "map", a map
		// from remote URL to local path.
		HashMap<String, Object> result = new HashMap<String, Object>();
		// Acts as a cache as well, so a URL that appears several times gets one local path and one
		// map entry.
		HashMap<String, String> imageUrlMap = new HashMap<String, String>();
		// 正则匹配
		String patternStr = "\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"";
		Pattern pattern = Pattern.compile(patternStr);
		// The matcher scans the original content string, so the replacements made in the loop do
		// not move or hide the later matches.
		Matcher matcher = pattern.matcher(content);

		// With empty content nothing matches, and the result holds the content unchanged with an
		// empty map.
		while (matcher.find()) {// 存入HashMap
			String str = matcher.group(1);
			String localUrl = "";
			// The lookup returns null the first time a URL is seen, which makes this branch build
			// and store its path.
			if (imageUrlMap.get(str) == null || imageUrlMap.get(str) == "") {
				// The local file name comes from Md5Util.md5Hex of the URL and always ends in
				// ".gif", whatever the source extension, so the same URL always maps to the same
				// path.
				localUrl = dirname + "/" + Md5Util.md5Hex(str) + ".gif";
				imageUrlMap.put(str, localUrl);
			} else {
				localUrl = imageUrlMap.get(str);
			}
			// String.replace swaps every occurrence at once, so on a later match of the same URL
			// the call finds nothing left to replace.
			content = content.replace(matcher.group(1), localUrl);
		}
		// Callers read these entries back by the keys "html" and "map" and cast them, so both keys
		// must stay exactly as written.
		result.put("html", content);
		result.put("map", imageUrlMap);
		return result;
	}

}
