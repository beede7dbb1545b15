/*
 * Turns server responses into entity objects for courses, courseware, notes, FAQs, payment results
 * and study statistics. JSON input is read with org.json opt getters, so an absent key yields an
 * empty string, zero or null rather than an exception. XML input is walked event by event with an
 * XmlPullParser. saveMyCourses, saveCourseEdu, saveWareAndCenters, parseCourseware and
 * parseUserNotes each take the database from DatabaseManager, open a transaction, call
 * CourseDbWriter to delete and then save rows, and end the transaction before returning;
 * parsePointNote writes without a transaction. The static Context set by getInstance is what
 * parseCourseware and parseUserNotes pass to StudyDao, so getInstance must run before them.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.AccuracyInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ResourceInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ScoreInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqAnswer;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.lib.util.TimeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析接口返回的课程、课件、笔记、答疑等数据，并写入本地数据库
 */
public class CourseDataParser {
	/**
	 * Created eagerly when the class loads, so every getInstance call returns this same object.
	 */
	private static CourseDataParser instance = new CourseDataParser();
	/**
	 * Static and overwritten on each getInstance call, so StudyDao is always built with the
	 * Context from the most recent caller.
	 */
	private static Context context;

	private CourseDataParser() {
	}

	/**
	 * Stores the given Context before returning the shared instance; passing null leaves later
	 * StudyDao construction with a null Context.
	 */
	public static CourseDataParser getInstance(Context m_context) {
		context = m_context;
		return instance;
	}

	/**
	 * 解析个人课程
	 */
	public List<StudyCourse> saveMyCourses(String jsonstr) {
		// All writes below share one transaction, so the deletes and inserts for this response are
		// committed together when endTransaction runs.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		List<StudyCourse> subjectList = new ArrayList<StudyCourse>();
		try {
			JSONObject mycourse = new JSONObject(jsonstr);
			String uid = mycourse.optString("uid");
			// Old rows for this uid are deleted only when the key is present; a response without
			// myCourseList leaves the stored courses untouched and returns an empty list.
			if (mycourse.has("myCourseList")) {
				CourseDbWriter.deleteUserSubjects(db, uid);
				JSONArray list = mycourse.optJSONArray("myCourseList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsobj = list.optJSONObject(i);
					if (jsobj != null) {
						JSONArray subjectlist = jsobj
								.optJSONArray("subjectList");
						// A subject entry without a subjectList array is skipped by the null check
						// in the loop condition.
						for (int j = 0; subjectlist != null && j < subjectlist.length(); j++) {
							JSONObject subjectobj = subjectlist.optJSONObject(j);
							StudyCourse subject = new StudyCourse();
							List<StudyRecord> courseList = new ArrayList<StudyRecord>();
							// 解析subject字段
							subject.setCourseId(subjectobj.optString("eduSubjectID"));
							// The subject row is saved before its courses, and its eduSubjectID is
							// copied into every course through setVideoName.
							subject.setCwareName(subjectobj.optString("eduSubjectName"));
							subject.setPageId(subjectobj.optString("orderNo"));
							CourseDbWriter.saveMajor(db, subject);

							JSONArray objs = subjectobj.optJSONArray("courseList");
							for (int k = 0; objs != null && k < objs.length(); k++) {
								JSONObject courseObj = objs.optJSONObject(k);
								StudyRecord course = new StudyRecord();
								// 解析course字段
								course.setVideoName(subject.getCourseId());
								course.setUid(uid);
								// The course id is trimmed before it is stored in nextBeginTime,
								// so " 12 " is saved as "12".
								course.setNextBeginTime(courseObj.optString("courseID")
										.trim());
								course.setUpdateTime(courseObj.optString("mobileTitle"));
								// optString returns "" for a missing key, so the title falls back
								// to selCourseTitle both when mobileTitle is absent and when it is
								// empty; {"mobileTitle":"","selCourseTitle":"X"} gives "X".
								if (course.getUpdateTime().equals("")) {
									course.setUpdateTime(courseObj
											.optString("selCourseTitle"));
								}
								course.setChapterId(courseObj.optString("dispOrder"));
								course.setDuration(courseObj.optString("downLoad"));
								course.setStudyTime(courseObj.optString("closeDate"));
								// Each course is written twice: once through saveSubject and once
								// through saveUserSubject, which also receives the uid.
								CourseDbWriter.saveSubject(db, course);
								CourseDbWriter.saveUserSubject(db, course, uid);
								courseList.add(course);
							}
							subject.setItems(courseList);
							subjectList.add(subject);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return subjectList;
	}

	/**
	 * 解析所有课程
	 */
	public List<StudyCourse> saveCourseEdu(String jsonstr) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		List<StudyCourse> subjectList = new ArrayList<StudyCourse>();
		try {
			JSONObject mycourse = new JSONObject(jsonstr);

			// Keyed on courseEduList; without it nothing is deleted or saved and an empty list
			// comes back.
			if (mycourse.has("courseEduList")) {
				JSONArray list = mycourse.optJSONArray("courseEduList");
				// Both deletes run inside the transaction before any insert, so readers never see
				// the old and new course lists mixed once it commits.
				CourseDbWriter.deleteMajors(db);
				CourseDbWriter.deleteOrphanSubjects(db);
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsobj = list.optJSONObject(i);
					if (jsobj != null) {
						JSONArray subjectlist = jsobj
								.optJSONArray("subjectList");
						for (int j = 0; subjectlist != null && j < subjectlist.length(); j++) {
							JSONObject subjectobj = subjectlist.optJSONObject(j);
							StudyCourse subject = new StudyCourse();
							List<StudyRecord> courseList = new ArrayList<StudyRecord>();
							// 解析subject字段
							subject.setCourseId(subjectobj.optString("eduSubjectID"));
							subject.setCwareName(subjectobj.optString("eduSubjectName"));
							subject.setPageId(subjectobj.optString("orderNo"));
							CourseDbWriter.saveMajor(db, subject);

							JSONArray objs = subjectobj.optJSONArray("courseList");
							for (int k = 0; objs != null && k < objs.length(); k++) {
								JSONObject courseObj = objs.optJSONObject(k);
								StudyRecord course = new StudyRecord();
								// 解析course字段
								course.setVideoName(subject.getCourseId());
								course.setNextBeginTime(courseObj.optString("courseID")
										.trim());
								course.setUpdateTime(courseObj.optString("mobileTitle"));
								if (course.getUpdateTime().equals("")) {
									course.setUpdateTime(courseObj
											.optString("selCourseTitle"));
								}
								course.setChapterId(courseObj.optString("dispOrder"));
								String payed = courseObj.optString("payed");

								// optInt returns 0 when price is missing or not numeric; the
								// number is stored as text through setUid, so a price of 98
								// becomes "98".
								int price = courseObj.optInt("price");
								course.setUid(price + "");
								// The payed flag is kept as the raw string through setVideoId and
								// the url through setCwareId.
								course.setVideoId(payed);
								course.setCwareId(courseObj.optString("url"));
								// Unlike saveMyCourses, each course is written once, through
								// saveSubjectDetail, and no uid is recorded.
								CourseDbWriter.saveSubjectDetail(db, course);
								courseList.add(course);
							}
							subject.setItems(courseList);
							subjectList.add(subject);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return subjectList;
	}

	/**
	 * 解析课件和环节信息
	 */
	public List<Object> saveWareAndCenters(String courseId, String jsonstr,
			String ver) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		List<Object> lists = new ArrayList<Object>();
		try {
			JSONObject warelist = new JSONObject(jsonstr);
			if (warelist.has("wareList")) {
				// Existing courseware rows are deleted by ver, and every new row below gets ver as
				// its cwareId.
				CourseDbWriter.deleteCware(db, ver);
				JSONArray list = warelist.optJSONArray("wareList");

				for (int i = 0; i < list.length(); i++) {
					JSONObject jsobj = list.optJSONObject(i);
					if (jsobj != null) {
						CwareInfo info = new CwareInfo();
						info.setCwareId(ver);
						info.setLastWatch(jsobj.optString("boardID"));
						info.setTeacher(jsobj.optString("cwareID"));
						info.setTitle(jsobj.optString("cwID"));
						info.setDuration(jsobj.optString("cwareName"));
						info.setProgress(jsobj.optString("cwareUrl"));
						info.setStatus(jsobj.optString("mobileCourseOpen"));
						// The key "classOrde" is read exactly as spelled; a different spelling in
						// the response yields "".
						info.setUpdateTime(jsobj.optString("classOrde"));
						info.setChapterId(jsobj.optString("cwareClassName"));
						info.setCourseName(jsobj.optString("teacherName"));
						info.setYearName(jsobj.optString("cYearName"));
						CourseDbWriter.saveCware(db, info);
						lists.add(info);
					}
				}
			}
			// Checked independently of wareList, so a response may carry either list, both or
			// neither.
			if (warelist.has("centerList")) {
				// Centers are deleted by both ver and courseId, which are then stored on each new
				// center through setFileSize and setStudyTime.
				CourseDbWriter.deleteCenter(db, ver, courseId);
				JSONArray list = warelist.optJSONArray("centerList");

				for (int i = 0; i < list.length(); i++) {
					JSONObject jsobj = list.optJSONObject(i);
					if (jsobj != null) {
						SectionInfo info = new SectionInfo();
						String id = jsobj.optString("centerID", "");
						String cname = jsobj.optString("centerName", "");
						String centerOrde = jsobj.optString("sequence", "");
						info.setSectionId(id);
						info.setSectionName(cname);
						// The sequence value is stored through setVideoUrl.
						info.setVideoUrl(centerOrde);
						info.setFileSize(ver);
						info.setStudyTime(courseId);
						// The returned list holds CwareInfo objects first and SectionInfo objects
						// after them, so callers must check each element's type.
						lists.add(info);
						CourseDbWriter.saveCenter(db, info);

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return lists;
	}

	/**
	 * 解析课件
	 */
	public List<CourseDetail> parseCourseware(InputStream is, String cwareID,
			String uid, String cType) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		// chapterItems stays null until START_DOCUMENT arrives; the method's result is not taken
		// from this list.
		List<ChapterItem> chapterItems = null;
		ChapterItem chapter = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			CourseDetail cd = null;
			// Counts NodeID tags across the whole document, so each chapter's index is its
			// position in document order: the first gets "0", the second "1".
			int qIndex = 0;
			// Holds the most recent title text and is used only as the fallback name for a blank
			// videoname.
			String chaptertname = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// For cType "2" the stored videos of this courseware are deleted before
					// parsing; any other cType keeps them and only adds or saves new ones.
					if ("2".equals(cType)) {
						CourseDbWriter.deleteVideos(db, cwareID);
					}
					chapterItems = new ArrayList<ChapterItem>();
					break;
				case XmlPullParser.START_TAG:

					if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
						// Each courseware start tag begins a new chapter that the following child
						// tags fill until its end tag saves it.
						chapter = new ChapterItem();
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"NodeID")) {
						chapter.setNodeId(xmlPullParser.nextText());
						chapter.setIndex("" + qIndex);
						qIndex++;
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterid")) {
						chapter.setChapterId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videourl")) {
						chapter.setVideoUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"audiourl")) {
						chapter.setAudioUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videoHDurl")) {
						chapter.setVideoHdUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videozipurl")) {
						chapter.setVideoZipUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"audiozipurl")) {
						chapter.setAudioZipUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videoHDzipurl")) {
						chapter.setVideoHdZipUrl(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"demotype")) {
						chapter.setDemoType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("title")) {
						chaptertname = xmlPullParser.nextText();

					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videoname")) {
						String videoname = xmlPullParser.nextText();
						// A whitespace-only videoname is replaced by the last title seen, so a
						// blank videoname after title "Intro" gives the name "Intro".
						if (videoname.trim().equals("")) {
							chapter.setVideoName(chaptertname);
						} else {
							chapter.setVideoName(videoname);
						}
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"videotype")) {
						String videoType = xmlPullParser.nextText();
						try {
							// A non-numeric videotype is printed and ignored, leaving the
							// chapter's previous video type in place.
							chapter.setVideoType(Integer.valueOf(videoType));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (xmlPullParser.getName().equalsIgnoreCase("pointid")) {
						chapter.setPointId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"pointname")) {
						chapter.setPointName(xmlPullParser.nextText());
						// The outcome depends on tag order: if videoname came first with "A" and
						// pointname is "B", both names become "A"; if no video name is set yet,
						// both become "B".
						if (!TextUtils.isEmpty(chapter.getVideoName())) {
							chapter.setPointName(chapter.getVideoName());
						} else {
							chapter.setVideoName(chapter.getPointName());
						}
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("length")) {
						chapter.setLength(TimeUtil.parseDuration(xmlPullParser
								.nextText()));
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterlist")) {
						// 读取章节列表，直到 chapterlist 结束标签
						List<CourseDetail> list = new ArrayList<CourseDetail>();

						// An inner loop that starts on the chapterlist start tag itself, which
						// matches no branch, and reads c entries until the chapterlist end tag.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"c")) {
									// cd is declared outside both loops, so each c start tag
									// replaces it and the child tags after it fill the new object.
									cd = new CourseDetail();
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("chapterid")) {
									String csid = xmlPullParser.nextText();
									cd.setCourseName(csid);
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("chaptertname")) {
									cd.setTeacher(xmlPullParser.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("order")) {
									cd.setCoverUrl(xmlPullParser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"c")) {
									// On the closing c tag the chapter gets this cwareID and is
									// saved right away.
									cd.setCourseId(cwareID);
									list.add(cd);
									CourseDbWriter.saveChapter(db, cd);
								}
								break;
							}
							eventType = xmlPullParser.next();
							// TEXT events are skipped before the name check because getName
							// returns null for them.
							if (eventType == XmlPullParser.TEXT) {
								continue;
							}
							// Breaking here leaves the parser on the chapterlist end tag, and the
							// outer loop's next call moves past it.
							if (xmlPullParser.getName().equalsIgnoreCase(
									"chapterlist")) {
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
						// A finished chapter is stamped with cwareID and saved with the given
						// cType.
						chapter.setCwareId(cwareID);
						chapterItems.add(chapter);
						CourseDbWriter.saveVideo(db, chapter, cType);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Reached only when the whole document parses; any exception skips it, so
			// endTransaction rolls back every write of this call, including the cType "2" delete.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
		// The returned list comes from StudyDao.loadChaptersWithProgress for cwareID and uid
		// rather than from the objects parsed here; this uses the static Context.
		StudyDao studyDao = new StudyDao(context);
		return studyDao.loadChaptersWithProgress(cwareID, uid);
	}

	/**
	 * 解析支付结果
	 */
	public static Map<String, Object> parsePayResult(InputStream istream) {
		// Stays null if setInput or the first event fails; otherwise the map is created on
		// START_DOCUMENT.
		Map<String, Object> payResult = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(istream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			List<StudyRecord> subjects = null;
			StudyRecord subject = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					payResult = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// Tag names are matched without regard to case, but values are stored under
					// the fixed key spellings shown here.
					if (xmlPullParser.getName().equalsIgnoreCase("code")) {
						payResult.put("code", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"sumcost")) {
						payResult.put("sumcost", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"cousesMoney")) {
						payResult
								.put("cousesMoney", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"favourableMoney")) {
						payResult.put("favourableMoney",
								xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"account")) {
						payResult.put("account", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"cardbalance")) {
						payResult.put("cardbalance", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"discountMoney")) {
						payResult.put("discountMoney", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"payMoney")) {
						payResult.put("payMoney", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase("zk")) {
						payResult.put("zk", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"agio")) {
						payResult.put("agio", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"cardName")) {
						payResult.put("cardName", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"selectCourse")) {
						// Advances once before the inner loop so the first event examined is the
						// first child of selectCourse.
						subjects = new ArrayList<StudyRecord>();
						eventType = xmlPullParser.next();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"courseList")) {
									subject = new StudyRecord();
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("courseID")) {
									// Each course's id goes to nextBeginTime, its name to
									// updateTime and its price string to uid.
									subject.setNextBeginTime(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("courseName")) {
									subject.setUpdateTime(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("coursePrice")) {
									subject.setUid(xmlPullParser
											.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"courseList")) {
									// A course is added to the list only when its closing
									// courseList tag is read.
									subjects.add(subject);
								}
								break;
							}

							eventType = xmlPullParser.next();
							if (eventType == XmlPullParser.TEXT) {
								continue;
							}
							// The inner loop ends on the selectCourse end tag; the outer loop's
							// next call then continues after it.
							if (xmlPullParser.getName().equalsIgnoreCase(
									"selectCourse")) {
								break;
							}
						}
						// The list of StudyRecord objects is stored under "subjects"; callers must
						// cast it back from Object.
						payResult.put("subjects", subjects);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payResult;

	}

	/**
	 * 解析私钥
	 */
	public static String getPrivateKey(String jsonstr) {
		// Returns "" for null input, malformed JSON or any code other than "1".
		String retSucc = "";
		JSONObject codeJSON = null;
		if (jsonstr != null) {
			try {
				codeJSON = new JSONObject(jsonstr);
				String code = codeJSON.optString("code");
				// optString turns a numeric 1 into "1", so code may arrive as a number or a
				// string.
				if ("1".equals(code)) {
					retSucc = codeJSON.optString("privatekey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retSucc;

	}

	/**
	 * 
	 * 解析用户笔记
	 */
	public List<Note> parseUserNotes(String jsonstr, String cwareID) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		List<Note> noteList = new ArrayList<Note>();
		try {
			JSONObject note = new JSONObject(jsonstr);
			String uid = "";
			// A missing uid leaves "" on every note.
			if (note.has("uid")) {
				uid = note.optString("uid");
			}
			if (note.has("userAllNodeList")) {
				// Notes are deleted by the cwareID argument, not by the cwareID values in the
				// response, and only when userAllNodeList is present.
				CourseDbWriter.deleteNotes(db, cwareID);
				JSONArray list = note.optJSONArray("userAllNodeList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.optJSONObject(i);
					if (obj != null) {
						Note n = new Note();
						n.setCourseId(obj.optString("courseID"));
						n.setCwareId(obj.optString("cwareID"));
						// A course is looked up for each note; when found, its updateTime is
						// wrapped in 《》 as the subject label, so "X" becomes "《X》", and otherwise
						// the label is "".
						StudyDao studyDao = new StudyDao(context);
						StudyRecord cs = studyDao.getSubjectById(obj.optString("courseID"));
						if (cs!=null) {
							n.setSubjectId("《"+cs.getUpdateTime()+"》");	
						}else {
							n.setSubjectId("");
						}
						n.setVideoId(obj.optString("videoID"));
						n.setVideoName(obj.optString("videoName"));
						n.setContent(obj.optString("content"));
						// The update time is trimmed here, while parsePointNote stores it as
						// received.
						n.setUpdateTime(obj.optString("updateTime").trim());
						n.setUid(uid);
						CourseDbWriter.saveNote(db, n);
						noteList.add(n);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return noteList;
	}

	/**
	 * 
	 * 解析用户对单个节点的笔记
	 */
	public Note parsePointNote(String jsonstr) {
		// No transaction is opened, so the saveNote call commits on its own.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		Note n = null;
		try {
			JSONObject note = new JSONObject(jsonstr);
			String uid = "";
			if (note.has("uid")) {
				uid = note.optString("uid");
			}
			if (note.has("userPointNodeList")) {
				// userPointNodeList is read as a single object; if it is an array or missing, no
				// note is built and null is returned.
				JSONObject obj = note.optJSONObject("userPointNodeList");
				if (obj != null) {
					n = new Note();
					n.setCourseId(obj.optString("courseID"));
					n.setCwareId(obj.optString("cwareID"));
					n.setVideoId(obj.optString("videoID"));
					n.setVideoName(obj.optString("videoName"));
					n.setContent(obj.optString("content"));
					n.setUpdateTime(obj.optString("updateTime"));
					n.setUid(uid);
					CourseDbWriter.saveNote(db, n);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * 
	 * 解析我的提问列表
	 */
	public List<FaqEntity> parseFaqList(String jsonstr) {
		// Returns null unless code is "1"; with code "1" but no myQueList the result is an empty
		// list, so callers can tell a failed request from an empty one.
		List<FaqEntity> faqlist = null;
		try {
			JSONObject note = new JSONObject(jsonstr);
			if (note.has("code") && "1".equals(note.optString("code"))) {
				faqlist = new ArrayList<FaqEntity>();
				if (note.has("myQueList")) {
					JSONArray list = note.optJSONArray("myQueList");
					for (int i = 0; i < list.length(); i++) {
						FaqEntity entity = new FaqEntity();
						JSONObject obj = list.optJSONObject(i);
						entity.setContent(obj.optString("content"));
						entity.setCreateTime(obj.optString("createTime"));
						entity.setFaqType(obj.optString("faqType"));
						entity.setVideoId(obj.optString("videoID"));
						entity.setQuestionId(obj.optString("questionID"));
						entity.setReplyStatus(obj.optString("replyStatus"));
						// The faqID and topicID strings are copied unchanged.
						entity.setFaqId(obj.optString("faqID"));
						entity.setTopicId(obj.optString("topicID"));
						faqlist.add(entity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return faqlist;
	}

	/**
	 * 
	 * 解析提问详情
	 */
	public FaqDetail parseFaqDetail(String jsonStr) {
		// The detail object is always returned, even when code is not "1"; then its question and
		// FAQ list are simply never set.
		FaqDetail detail = new FaqDetail();
		QuestionData qd = new QuestionData();
		List<ChoiceOption> choList = new ArrayList<ChoiceOption>();
		List<FaqEntity> entities = new ArrayList<FaqEntity>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has("code") && "1".equals(obj.optString("code"))) {
				detail.setTopicId(obj.optString("topicID"));
				detail.setUid(obj.optString("uid"));
				if (obj.has("question")) {
					JSONObject q = obj.optJSONObject("question");
					// A missing quesTypeID defaults to "1" before conversion to an Integer.
					qd.setType(Integer.valueOf(q.optString("quesTypeID", "1")));
					qd.setPartName(q.optString("partName"));
					qd.setHint(q.optString("limitMinute"));
					qd.setStatus(q.optString("status"));
					qd.setQuestionId(q.optString("questionID"));
					// 与 AnswerDao 读出的题目同一排列（QuestionItem 按此读）：题干、答案、解析、题型
					// The same layout as AnswerDao's (QuestionItem reads it): stem, answer, analysis, view type
					qd.setAnalysis(q.optString("answer"));
					// A missing score defaults to "0", so Float.valueOf yields 0.0.
					qd.setScore(Float.valueOf(q.optString("score", "0")));
					qd.setDifficulty(q.optString("analysis"));
					qd.setRemark(q.optString("splitScore"));
					qd.setAnswer(q.optString("content"));
					qd.setContent(q.optString("quesViewType"));
					qd.setTitle(q.optString("parentID"));
					// This second setPartName replaces the partName value set above, so the final
					// value is quesViewType.
					qd.setPartName(q.optString("quesViewType"));
					qd.setOptNum(q.optString("optNum", ""));
					// The key "qptionList" is read as spelled; options are attached only when that
					// key exists.
					if (q.has("qptionList")) {
						JSONArray cho = q.optJSONArray("qptionList");
						for (int i = 0; i < cho.length(); i++) {
							ChoiceOption choiceOption = new ChoiceOption();
							JSONObject option = cho.optJSONObject(i);
							choiceOption.setContent(option.optString("quesOption"));
							choiceOption.setKey(option.optString("quesValue"));
							// Each option's questionID is stored as its description and its
							// sequence as its hint.
							choiceOption.setDescription(option.optString("questionID"));
							choiceOption.setHint(option.optString("sequence"));
							choList.add(choiceOption);
						}
						qd.setOptions(choList);
					}
					detail.setQuestion(qd);
				}
				if (obj.has("faqList")) {
					JSONArray faqList = obj.optJSONArray("faqList");
					for (int i = 0; i < faqList.length(); i++) {
						JSONObject faq = faqList.optJSONObject(i);
						FaqEntity en = new FaqEntity();
						FaqAnswer faqAnswer = new FaqAnswer();
						en.setContent(faq.optString("content"));
						en.setCreateTime(faq.optString("createTime"));
						en.setTitle(faq.optString("title"));
						en.setTitle1(faq.optString("title1"));
						en.setFaqType(faq.optString("faqType"));
						en.setIsTopic(faq.optString("isTopic"));
						// The answer1 text and the answerer are grouped into one FaqAnswer
						// attached to the entity.
						faqAnswer.setAnswer(faq.optString("answer1"));
						faqAnswer.setAnswerer(faq.optString("answerer"));
						en.setAnswer(faqAnswer);
						en.setTopicId(faq.optString("topicID"));
						en.setFaqId(faq.optString("faqID"));
						en.setBoardId(faq.optString("boardID"));
						en.setEssential(faq.optString("essential"));
						en.setIsAnswer(faq.optString("isAnswer"));
						en.setVideoId(faq.optString("videoID"));
						en.setPointId(faq.optString("pointID"));
						entities.add(en);
					}
					detail.setFaqList(entities);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * 解析学习时长百分比和提示
	 */
	public AccuracyInfo parseStudyPercent(String jsonStr) {
		AccuracyInfo ci = null;
		// Null or empty input returns null without parsing.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				if (obj.has("code") && "1".equals(obj.optString("code"))) {
					ci = new AccuracyInfo();
					ci.setStudyTimePercent(Float.valueOf(obj.optString("studyTimePercent", "0")));
					// The key "beatPeoplepPercent" is read as spelled; when absent the beat
					// percent is 0.
					ci.setBeatPercent(Float.valueOf(obj.optString("beatPeoplepPercent",
							"0")));
					ci.setPrompt(obj.optString("prompt"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ci;
	}

	/**
	 * 
	 * 解析学习进度和各小节听课时长
	 */
	public com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseDetail parseStudyProgress(String jsonStr) {
		// Fully qualified because this CourseDetail is the course.entity class, not the app.entity
		// CourseDetail imported above.
		com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseDetail scoreProgress = null;
		// Both lists are created up front, so with code "1" the result always carries lists, empty
		// when studyList or smallList is absent.
		List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
		List<ScoreInfo> scores = new ArrayList<ScoreInfo>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has("code") && "1".equals(obj.optString("code"))) {
				scoreProgress = new com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseDetail();
				scoreProgress.setCoursePrompt(obj.optString("coursePrompt"));
				scoreProgress.setCurrentPercent(Float.valueOf(obj.optString("currentpercent",
						"0")));
				scoreProgress.setCurrentPrompt(obj.optString("currentPrompt"));
				if (obj.has("studyList")) {
					JSONArray resource = obj.optJSONArray("studyList");
					for (int i = 0; i < resource.length(); i++) {
						ResourceInfo ri = new ResourceInfo();
						JSONObject r = resource.optJSONObject(i);
						ri.setCourseId(r.optString("courseID"));
						ri.setCourseName(r.optString("courseName"));
						// A missing percentage defaults to "0", giving 0.0.
						ri.setPercentage(Float.valueOf(r.optString("percentage", "0")));
						resources.add(ri);
					}
				}
				scoreProgress.setStudyList(resources);
				if (obj.has("smallList")) {
					JSONArray score = obj.optJSONArray("smallList");
					for (int i = 0; i < score.length(); i++) {
						ScoreInfo si = new ScoreInfo();
						JSONObject s = score.optJSONObject(i);
						si.setSmallName(s.optString("smallName"));

						// Each value must be a whole-number string for Integer.valueOf and is
						// divided by 60 as a float, so "150" becomes 2.5.
						float totalTime = Integer.valueOf(s.optString(
								"coursTime", "0")) / 60f;
						float studyTime = Integer.valueOf(s.optString(
								"hearCoursTime", "0")) / 60f;
						float avgTime = Integer.valueOf(s.optString(
								"hearCoursAvgTime", "0")) / 60f;

						si.setCourseTime(totalTime);
						si.setHearTime(studyTime);
						si.setAverageTime(avgTime);
						scores.add(si);
					}
				}
				scoreProgress.setSmallList(scores);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null unless code is "1".
		return scoreProgress;
	}
}
