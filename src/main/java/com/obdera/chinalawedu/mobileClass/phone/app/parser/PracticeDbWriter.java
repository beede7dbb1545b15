/*
 * Stores downloaded practice data into the question-bank tables through a database handle the
 * caller supplies, so opening, closing and any transaction stay with the caller. Each save method
 * fills ContentValues from an entity, updates rows matching its key and inserts only when nothing
 * matched, so saving the same record again replaces it. Entity properties are reused for other
 * columns, and AnswerDao reads them back with the mirror mapping.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.PaperSummary;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionMeta;

/**
 * 题库数据库写入业务类
 */
public class PracticeDbWriter {

	public PracticeDbWriter() {
	}

	/**
	 * Keyed on paperViewID alone; the subjectid column is filled from paperTitle, which is what
	 * deletePapersBySubject matches on, and answeredNum (the time limit parsePapers reads from
	 * contestTimeLimit) goes to limitMinute.
	 */
	public void savePaper(SQLiteDatabase db, Paper paper) {
		String[] args = { paper.getPaperViewId() + "" };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", paper.getPaperTitle());
		cv.put("paperid", paper.getPaperId());
		cv.put("paperViewID", paper.getPaperViewId());
		cv.put("paperViewName", paper.getPaperViewName());
		cv.put("limitMinute", paper.getAnsweredNum());
		cv.put("courseID", paper.getCourseId());
		cv.put("chapterID", paper.getChapterId());
		cv.put("sequence", paper.getSequence());
		cv.put("status", paper.getStatus());
		cv.put("paperYear", paper.getPaperYear());
		cv.put("totalScore", paper.getTotalScore());
		cv.put("createTime", paper.getCreateTime());
		cv.put("centerID", paper.getCenterId());
		cv.put("paperOpenStatus", paper.getPaperOpenStatus());
		cv.put("sequence", paper.getSequence());
		cv.put("quesNum", paper.getQuesNum());
		if (db.update("qz_paper", cv, "paperviewid= ?", args) <= 0) {
			db.insert("qz_paper", null, cv);
		}
	}

	/**
	 * 删除指定科目对应的所有试卷
	 */
	public void deletePapersBySubject(SQLiteDatabase db, String courseId) {
		// Only rows whose subjectid equals the given course id go; savePaper fills that column
		// from the paper's title.
		db.delete("qz_paper", "subjectid = ?", new String[] { courseId });
	}

	public void savePaperPart(SQLiteDatabase db, PaperSummary partItem) {
		ContentValues cv = new ContentValues();
		// The key is partID plus paperid, taken from the paperId and startTime properties; endTime
		// becomes sequence and duration becomes quesViewType.
		String[] args = { partItem.getPaperId(), partItem.getStartTime() };
		cv.put("partID", partItem.getPaperId());
		cv.put("paperID", partItem.getStartTime());
		cv.put("partName", partItem.getPaperTitle());
		cv.put("sequence", partItem.getEndTime());
		cv.put("quesViewType", partItem.getDuration());
		if (db.update("qz_paper_part", cv,
				"partID= ? and paperid = ?", args) <= 0) {
			db.insert("qz_paper_part", null, cv);
		}
	}

	public void savePaperQuestion(SQLiteDatabase db, QuestionMeta question) {
		// Keyed on questionID, paperID and partID, so saving the same question for another paper or
		// part adds a row of its own.
		String[] args = { question.getEntryId(), question.getName(), question.getValue() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", question.getEntryId());
		cv.put("paperID", question.getName());
		cv.put("partID", question.getValue());
		cv.put("sequence", question.getLabel());
		cv.put("score", question.getImageUrl());
		cv.put("createTime", question.getVideoUrl());
		cv.put("parentID", question.getAudioUrl());
		if (db.update("qz_paper_question", cv,
				"questionID= ? and paperID = ? and partID = ?", args) <= 0) {
			db.insert("qz_paper_question", null, cv);
		}
	}

	public void saveQuestionOption(SQLiteDatabase db, ChoiceOption option) {
		// Options are keyed by question id (held in description) and option value (key); hint
		// supplies the sequence AnswerDao orders them by.
		String[] args = { option.getDescription(), option.getKey() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", option.getDescription());
		cv.put("quesOption", option.getContent());
		cv.put("quesValue", option.getKey());
		cv.put("sequence", option.getHint());
		if (db.update("qz_question_option", cv,
				"questionID= ? and quesValue = ?", args) <= 0) {
			db.insert("qz_question_option", null, cv);
		}
	}

	public void saveQuestion(SQLiteDatabase db, QuestionData question) {
		// getTitle feeds parentID, getContent quesViewType, getAnswer content, getAnalysis answer
		// and getDifficulty analysis; AnswerDao.getQuestionInfo reverses this mapping.
		String[] args = { question.getQuestionId() + "" };
		ContentValues cv = new ContentValues();
		cv.put("questionid", question.getQuestionId());
		cv.put("status", question.getStatus());
		cv.put("parentID", question.getTitle());
		cv.put("quesTypeID", question.getType());
		cv.put("quesViewType", question.getContent());
		cv.put("content", question.getAnswer());
		cv.put("answer", question.getAnalysis());
		cv.put("analysis", question.getDifficulty());
		cv.put("score", question.getScore());
		cv.put("createTime", question.getOptionText());
		if (db.update("qz_question", cv, "questionid= ?", args) <= 0) {
			db.insert("qz_question", null, cv);
		}
	}

	public void savePointQuestion(SQLiteDatabase db, String questionId,
			String pointId, String quesType) {
		// One row per question and point pair; AnswerDao.getPointQuestionIds later skips rows
		// whose quesType is 5.
		String[] args = { questionId, pointId };
		ContentValues cv = new ContentValues();
		cv.put("questionID", questionId);
		cv.put("pointID", pointId);
		cv.put("quesType", quesType);
		if (db.update("qz_point_question", cv,
				"questionID= ? and pointID = ?", args) <= 0) {
			db.insert("qz_point_question", null, cv);
		}
	}

}
