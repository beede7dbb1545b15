/*
 * Reads and writes the practice-question tables through the shared DatabaseManager singleton:
 * papers, their parts and questions, question bodies with options, per-user favorites and error
 * records, and saved paper scores. Every query method opens a cursor, copies each row into a fresh
 * entity or string list, closes the cursor and returns the collection, so callers never hold a
 * cursor. Question-id lists come back flattened, with type-5 parents replaced by their children,
 * and getQuestionInfo then loads one id at a time. Favorite and error writes update by key first
 * and insert only when no row matched, and every write stamps createTime with local time, which
 * the readers sort on.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.PaperSummary;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnswerDao {

	/**
	 * The context is not kept; every method reaches the database through
	 * DatabaseManager.getInstance().
	 */
	public AnswerDao(Context context) {
	}

	public ArrayList<Paper> getPapersByCenter(String centerId) {
		// Only papers with paperopenstatus and status both 1 in the given center are returned, in
		// sequence order; an unknown center gives an empty list.
		String sql = "select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute from qz_paper "
				+ " where paperopenstatus = 1 and status = 1 and centerid = ? order by sequence asc";
		String[] selectionArgs = { centerId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
		ArrayList<Paper> result = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperId(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setCourseId(cursor.getString(3));
			paper.setCenterId(cursor.getString(4));
			paper.setChapterId(cursor.getString(5));
			// Column 6 is limitMinute and lands in answeredNum, the slot PracticeDbWriter.savePaper
			// fills it from, so this is the paper's time limit in minutes.
			paper.setAnsweredNum(cursor.getInt(6));
			result.add(paper);
		}
		cursor.close();
		return result;
	}

	/**
	 * The stored paper with the given paper id, filled as getPapersByCenter fills it plus its total
	 * score; null when the paper was never listed.
	 */
	public Paper getPaperById(String paperId) {
		String sql = "select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute,totalScore from qz_paper where paperid = ?";
		Cursor cursor = DatabaseManager.getInstance().query(sql, new String[] { paperId });
		Paper paper = null;
		if (cursor.moveToNext()) {
			paper = new Paper();
			paper.setPaperId(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setCourseId(cursor.getString(3));
			paper.setCenterId(cursor.getString(4));
			paper.setChapterId(cursor.getString(5));
			paper.setAnsweredNum(cursor.getInt(6));
			paper.setTotalScore(cursor.getString(7));
		}
		cursor.close();
		return paper;
	}

	public ArrayList<PaperSummary> getPartsByPaper(String paperId) {
		ArrayList<PaperSummary> list = new ArrayList<PaperSummary>();
		String sql = "select partID,partName from qz_paper_part "
				+ " where paperId = ?" + " order by sequence asc";
		String[] args = { paperId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			PaperSummary paperSummary = new PaperSummary();
			// The part id travels in the paperId property and the part name in paperTitle, the
			// same slots PracticeDbWriter.savePaperPart reads when storing a part.
			paperSummary.setPaperId(cursor.getString(0));
			paperSummary.setPaperTitle(cursor.getString(1));
			list.add(paperSummary);
		}
		cursor.close();
		return list;
	}

	public String getPartName(String paperId, String questionId) {
		// The join needs both the paper id and a matching part id, so a question not placed in any
		// part of that paper yields the empty string.
		String sql = "select partName from qz_paper_part as a"
				+ " inner join qz_paper_question as b on a.paperid = b.paperid"
				+ "   where a.paperId = ? and b.questionid = ? and a.partid = b.partid";
		String[] args = { paperId, questionId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String result = "";
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	public ArrayList<String> getQuestionIdsByPaper(String paperId) {
		ArrayList<String> list = new ArrayList<String>();
		// Only top-level questions (parentid 0) are selected, ordered by part sequence and then by
		// position within the part, so the list follows the paper's reading order.
		String sql = "select a.questionid,c.questypeid from qz_paper_question as a"
				+ " inner join qz_paper_part as b on a.partid = b.partid"
				+ " inner join qz_question as c on a.questionid = c.questionid"
				+ " where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence";
		String[] args = { paperId + "" };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int questionType = cursor.getInt(1);
			// Type 5 is expanded: the parent id is not added, its children (rows whose parentid is
			// this id) are added in their own sequence instead. For a paper A (type 1), B (type 5
			// with children B1, B2), C the result is A, B1, B2, C.
			if (questionType == 5) {
				// The args array and sql string are reused for the child query; the outer cursor
				// was already created from the paper-level query.
				args[0] = questionId;
				sql = "select a.questionid from qz_paper_question as a"
						+ " inner join qz_question as c on a.questionid = c.questionid"
						+ " where c.parentid = ? order by a.sequence,a.questionid ";
				Cursor cur = DatabaseManager.getInstance().query(sql, args);
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					list.add(id);
				}
				cur.close();
			} else {
				list.add(cursor.getString(0));
			}
		}
		cursor.close();
		return list;
	}

	public ArrayList<String> getQuestionIdsByPart(String paperId, String partId) {
		ArrayList<String> list = new ArrayList<String>();
		// Same flattening as getQuestionIdsByPaper but limited to one part and ordered by sequence
		// within it; type-5 parents become their child ids.
		String sql = "select a.questionid,b.questypeid from qz_paper_question as a"
				+ " inner join qz_question as b on a.questionid = b.questionid "
				+ " where a.paperId = ? and a.partId = ? and b.parentid = 0 order by a.sequence  Asc";
		String[] args = { paperId, partId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int questionType = cursor.getInt(1);
			if (questionType == 5) {
				sql = "select a.questionid from qz_paper_question as a"
						+ " inner join qz_question as c on a.questionid = c.questionid"
						+ " where c.parentid = ? order by a.sequence,a.questionid ";
				String[] ss = { questionId };
				Cursor cur = DatabaseManager.getInstance().query(sql, ss);
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					list.add(id);
				}
				cur.close();
			} else {
				list.add(cursor.getString(0));
			}
		}
		cursor.close();
		return list;
	}

	public QuestionData getQuestionInfo(String questionId) {
		String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score from qz_question where questionID = ?";
		String[] args = { questionId + "" };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		// When no row matches, the returned QuestionData is empty apart from its options list; it
		// is never null.
		QuestionData question = new QuestionData();
		if (cursor.moveToNext()) {
			// Columns are stored shifted against their names: content goes into answer, answer
			// into analysis, analysis into difficulty, parentID into title, quesviewtype into
			// content and limitminute into hint. PracticeDbWriter.saveQuestion writes with the
			// mirror mapping, so every property except hint returns the value it was saved from.
			question.setQuestionId(cursor.getString(0));
			question.setAnswer(cursor.getString(1));
			question.setAnalysis(cursor.getString(2));
			question.setDifficulty(cursor.getString(3));
			question.setType(cursor.getInt(4));
			question.setTitle(cursor.getString(5));
			question.setContent(cursor.getString(6));
			question.setHint(cursor.getString(7));
			question.setScore(cursor.getFloat(8));
		}
		cursor.close();
		// The option query reuses args, which still holds the question id; options come in
		// sequence order.
		sql = "select questionid,quesOption,quesValue from qz_question_option where questionId = ?"
				+ " order by sequence Asc";
		Cursor cur = DatabaseManager.getInstance().query(sql, args);
		List<ChoiceOption> options = new ArrayList<ChoiceOption>();
		while (cur.moveToNext()) {
			ChoiceOption option = new ChoiceOption();
			// The description slot holds the question id and key holds quesValue, matching what
			// PracticeDbWriter.saveQuestionOption reads.
			option.setDescription(cur.getString(0));
			option.setContent(cur.getString(1));
			option.setKey(cur.getString(2));
			options.add(option);
		}
		question.setOptions(options);
		cur.close();
		return question;
	}

	public boolean isFavorite(String questionId, String userId) {
		String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
		String[] args = { questionId, userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		// Presence is decided by row count alone; any number of matching rows counts as a
		// favorite.
		boolean result = (cursor.getCount() > 0);
		cursor.close();
		return result;
	}

	/**
	 * Upserts one favorite keyed on question, subject and user: an existing row gets its course
	 * and createTime refreshed, otherwise a row is inserted. Returns false only when an exception
	 * was caught, and a repeat call moves the favorite to the top of the createTime-sorted lists.
	 */
	public boolean addFavorite(String siteCourseId, String subjectId,
			String questionId, String userId) {
		boolean result = true;
		try {
			String[] args = { questionId, subjectId, userId };
			ContentValues cv = new ContentValues();
			cv.put("sitecourseid", siteCourseId);
			cv.put("subjectid", subjectId);
			cv.put("questionID", questionId);
			cv.put("userid", userId);
			// The pattern "yyyy-MM-dd HH:mm:ss" sorts as text in time order, which the "order by
			// createtime" queries depend on.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cv.put("createTime", sf.format(new Date()));
			if (DatabaseManager.getInstance().update(
					"qz_member_fav_ques", cv,
					"questionID= ? and subjectid = ? and userid = ?", args) <= 0) {
				DatabaseManager.getInstance().insert(
						"qz_member_fav_ques", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public void removeFavorite(String questionId, String userId) {
		try {
			// Removes this user's favorite for the question under every subject; failures are
			// printed and swallowed, so the caller gets no signal.
			String sql = "delete from qz_member_fav_ques where questionID  = ? and userid = ?";
			Object[] args = { questionId, userId };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns two lists: index 0 holds all favorite question ids newest first, index 1 the
	 * distinct subject ids in order of first appearance, i.e. by each subject's newest favorite.
	 * Rows (q1,s2), (q2,s1), (q3,s2) give [q1,q2,q3] and [s2,s1].
	 */
	public ArrayList<ArrayList<String>> getFavoriteGroups(String userId) {
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		ArrayList<String> questionList = new ArrayList<String>();
		ArrayList<String> subjectList = new ArrayList<String>();
		result.add(questionList);
		result.add(subjectList);
		String sql = "select questionid,subjectid from qz_member_fav_ques where userid = ? order by createtime desc";
		String[] args = { userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			questionList.add(cursor.getString(0));
			// contains is a linear scan, so building the subject list costs rows times distinct
			// subjects.
			if (!subjectList.contains(cursor.getString(1))) {
				subjectList.add(cursor.getString(1));
			}
		}
		cursor.close();
		return result;
	}

	public ArrayList<String> getFavoriteQuestionIds(String subjectId,
			String userId) {
		ArrayList<String> list = new ArrayList<String>();
		String sql = "select questionid from qz_member_fav_ques where subjectid =? and userid = ? order by createtime desc";
		String[] args = { subjectId, userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Same two-list shape and ordering as getFavoriteGroups, read from the error table.
	 */
	public ArrayList<ArrayList<String>> getErrorGroups(String userId) {
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		ArrayList<String> questionList = new ArrayList<String>();
		ArrayList<String> subjectList = new ArrayList<String>();
		result.add(questionList);
		result.add(subjectList);
		String sql = "select questionid,subjectid from qz_member_question_error where userid = ? order by createtime desc";
		String[] args = { userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			questionList.add(cursor.getString(0));
			if (!subjectList.contains(cursor.getString(1))) {
				subjectList.add(cursor.getString(1));
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Newest entry first for one subject and user; an empty list when none match.
	 */
	public ArrayList<String> getErrorQuestionIds(String subjectId, String userId) {
		ArrayList<String> list = new ArrayList<String>();
		String sql = "select questionid from qz_member_question_error where subjectid =? and userid = ? order by createtime desc";
		String[] args = { subjectId, userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Inserts one score row stamped with the current time and returns its row id narrowed to int;
	 * getPaperScores reads that id back as paperScoreId, and insertPaperQuestion stores a
	 * paperScoreID with each answer row.
	 */
	public int insertPaperScore(String subjectId, int flag,
			String paperName, String courseId, String paperScore,
			String paperId, String userId, float totalScore, int spendTime,
			int rightNum, int errNum, int quesNum) {
		ContentValues cv = new ContentValues();
		cv.put("subjectid", subjectId);
		// getPaperScores returns this flag as the paper's progress.
		cv.put("flag", flag);
		cv.put("papername", paperName);
		cv.put("paperID", paperId);
		cv.put("courseID", courseId);
		cv.put("paperScore", paperScore);
		cv.put("totalScore", totalScore);
		cv.put("spendTime", spendTime);
		cv.put("userid", userId);
		cv.put("rightNum", rightNum);
		cv.put("errNum", errNum);
		cv.put("quesNum", quesNum);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cv.put("createTime", sf.format(new Date()));
		long scoreId = DatabaseManager.getInstance().insert(
				"qz_member_paper_score", null, cv);
		return (int) scoreId;
	}

	public void insertPaperQuestion(QuestionResult questionResult) {
		try {
			// Answer rows are always inserted, never upserted, so saving the same question twice
			// under one score id gives two rows; exceptions are printed and dropped.
			String sql = "insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ";
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Object[] args = { questionResult.getScore(), questionResult.getCorrectAnswer(),
					questionResult.getStatus(), questionResult.getAnalysis(),
					questionResult.getUserAnswer(), sf.format(new Date()) };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts an error entry keyed on question, course id (stored as subjectid) and user, with the
	 * paper id written to sitecourseid. An existing row gets a new answer and createTime but keeps
	 * its resolved value; only a newly inserted row starts with resolved 0.
	 */
	public void addErrorQuestion(String courseId, String paperId,
			String title, String instruction, String questionId,
			String userAnswer, String userId) {
		ContentValues cv = new ContentValues();
		String[] args = { questionId, courseId, userId };
		cv.put("subjectid", courseId);
		cv.put("questionID", questionId);
		cv.put("sitecourseid", paperId);
		cv.put("userAnswer", userAnswer);
		cv.put("userid", userId);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cv.put("createTime", sf.format(new Date()));
		if (DatabaseManager.getInstance().update(
				"qz_member_question_error", cv,
				"questionID= ? and subjectid = ? and userid = ?", args) <= 0) {
			String sql = "insert into qz_member_question_error (sitecourseid,subjectid,resolved,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?) ";
			Object[] obj = { paperId, courseId, questionId, userAnswer,
					userId, sf.format(new Date()) };
			DatabaseManager.getInstance().execSQL(sql, obj);
		}
	}

	public void removeErrorQuestion(String questionId, String userId) {
		// Deletes this user's error entry for the question in every subject; unlike
		// removeFavorite, exceptions here reach the caller.
		String sql = "delete from qz_member_question_error where questionid = ? and userid = ? ";
		Object[] objects = new Object[2];
		objects[0] = questionId;
		objects[1] = userId;
		DatabaseManager.getInstance().execSQL(sql, objects);
	}

	public ArrayList<String> getPointQuestionIds(String pointId) {
		ArrayList<String> list = new ArrayList<String>();
		// Type-5 rows are excluded and the rest come ordered by questype.
		String sql = "select questionid from qz_point_question where pointid =? and questype <> 5 order by questype asc";
		String[] args = { pointId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	public String getCwareIdByPoint(String pointId) {
		// Only the first row of the join is used; a point with no video row gives the empty
		// string.
		String sql = "select a.cwareid from c_cware as a inner join c_video as b on a.cwareid = b.cwareid where b.pointid = ?";
		String[] args = { pointId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String cwareId = "";
		if (cursor.moveToNext()) {
			cwareId = cursor.getString(0);
		}
		cursor.close();
		return cwareId;
	}

	public ArrayList<Paper> getPaperScores(String subjectId, String userId) {
		// Rows come oldest first; createtime has the text-sortable "yyyy-MM-dd HH:mm:ss" form
		// written by insertPaperScore.
		String sql = "select a.paperid,a.papername,a.courseid,a.rightNum,a.errNum,a.createtime,a._id,a.flag from qz_member_paper_score as a "
				+ " where a.subjectid = ? and a.userid = ? "
				+ " order by a.createtime asc";
		String[] args = { subjectId, userId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		ArrayList<Paper> result = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperId(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setCourseId(cursor.getString(2));
			paper.setRightNum(cursor.getInt(3));
			paper.setErrorNum(cursor.getInt(4));
			paper.setCreateTime(cursor.getString(5));
			// The row's _id becomes paperScoreId, the key the answer rows were saved under.
			paper.setPaperScoreId(cursor.getInt(6));
			paper.setProgress(cursor.getInt(7));
			result.add(paper);
		}
		cursor.close();
		return result;
	}

	public String getBoardIdByPoint(String pointId) {
		// Same join as getCwareIdByPoint but returns boardid; the empty string when nothing
		// matches.
		String sql = "select a.boardid from c_cware as a inner join c_video as b on a.cwareid = b.cwareid where b.pointid = ?";
		String[] args = { pointId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String cwareId = "";
		if (cursor.moveToNext()) {
			cwareId = cursor.getString(0);
		}
		cursor.close();
		return cwareId;
	}

	public String getFavoriteSiteCourseId(String questionId) {
		// The lookup is by question only, not by user or subject, so with several matching rows
		// the first one returned wins; the empty string if none.
		String sql = "select sitecourseid from qz_member_fav_ques where questionID = ?";
		String[] args = { questionId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String siteCourseId = "";
		if (cursor.moveToNext()) {
			siteCourseId = cursor.getString(0);
		}
		cursor.close();
		return siteCourseId;
	}

	public String getErrorSiteCourseId(String questionId) {
		String sql = "select sitecourseid from qz_member_question_error where questionID = ?";
		String[] args = { questionId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String siteCourseId = "";
		if (cursor.moveToNext()) {
			siteCourseId = cursor.getString(0);
		}
		cursor.close();
		return siteCourseId;
	}

	public String getErrorSubjectName(String questionId) {
		// Inner join: an error row whose subject id has no c_subject entry yields the empty
		// string, as does an unknown question.
		String sql = "select b.subjectname from qz_member_question_error as a inner join c_subject as b on b.subjectid = a.subjectid where a.questionID = ?";
		String[] args = { questionId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String subjectName = "";
		if (cursor.moveToNext()) {
			subjectName = cursor.getString(0);
		}
		cursor.close();
		return subjectName;
	}

	public String getFavoriteSubjectName(String questionId) {
		// Same rule as getErrorSubjectName, applied to the favorites table.
		String sql = "select b.subjectname from qz_member_fav_ques as a inner join c_subject as b on b.subjectid = a.subjectid where a.questionID = ?";
		String[] args = { questionId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		String subjectName = "";
		if (cursor.moveToNext()) {
			subjectName = cursor.getString(0);
		}
		cursor.close();
		return subjectName;
	}
}
