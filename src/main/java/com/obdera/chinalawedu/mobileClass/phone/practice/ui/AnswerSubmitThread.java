/*
 * Grades the submitted paper on a worker thread, stores the result, adjusts the wrong-question
 * entries and clears the saved progress. Questions are tallied by their answer state, a score
 * record is inserted, and each graded question is written against that record between
 * beginTransaction and endTransaction on the DatabaseManager database. Afterwards the answers may
 * be uploaded and this paper's PracticeCache entry is deleted. An empty message to the activity's
 * handler then hands control back to the UI thread, and the shared submitted flag is set last.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionResult;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PaperAnswerUploader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;

import java.util.ArrayList;

/**
 * 
 * 答卷提交线程
 *
 */
class AnswerSubmitThread extends Thread {

	AnswerSubmitThread(final AnswerCardActivity activity) {
		this.activity = activity;
	}

	private final AnswerCardActivity activity;

	@Override
	public void run() {
		ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
		int right = 0;
		int wrong = 0;
		float score = 0;
		int empty = 0;
		// State 3 counts as right and adds the question's score, state 4 counts as wrong and
		// stores "0", and state 0 counts as empty; any other state is neither counted nor stored.
		// For example, right answers worth 2 and 3 plus one wrong answer give right 2, wrong 1,
		// score 5. The question id goes in through setCorrectAnswer, the correct answer through
		// setAnalysis, and the earned score through setUserAnswer.
		for (QuestionItem item : activity.questions) {
			QuestionResult questionResult = new QuestionResult();
			questionResult.setCorrectAnswer(item.questionId);
			int checkAnswerState = item.checkAnswerState();
			if (checkAnswerState == 3) {
				right++;
				questionResult.setAnalysis(item.correctAnswer);
				questionResult.setUserAnswer(item.score + "");
				questionResult.setStatus(1);

				score += item.score;
				results.add(questionResult);
			} else if (checkAnswerState == 4) {
				wrong++;
				questionResult.setAnalysis(item.correctAnswer);
				questionResult.setStatus(0);
				questionResult.setUserAnswer("0");
				results.add(questionResult);
			} else if (checkAnswerState == 0) {
				empty++;
			} 
		}

		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();

		Paper paper = (Paper) activity.getIntent().getSerializableExtra(
				"paper");
		AnswerDao answerDao = new AnswerDao(activity);
		int time_used = activity.getIntent().getIntExtra(
				"spendTime", 0);
		// The inserted record's id is what links each per-question row written in the loop below.
		int recordId = answerDao.insertPaperScore(PageExtra.getCourseId(), 1,
				paper.getPaperViewName(), paper.getCourseId(),
				paper.getTotalScore(), paper.getPaperId(), PageExtra.getUid(),
				score, time_used, right, wrong, activity.questions.size());
		for (int i = 0; i < results.size(); i++) {
			drCachePaper(results, answerDao, recordId, i);
			collectOrRemove(results, answerDao, paper, i);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// The upload runs only when history syncing is on and the user has bought this course.
		if (PageExtra.isHistorySynced()
				&& StudyDao.isSubjectBought(PageExtra.getCourseId(),
						PageExtra.getUid())) {
			new PaperAnswerUploader(activity, paper, activity.questions,
					time_used).submitAnswers(PageExtra.getUid());
		}
		PracticeCache practiceCache = new PracticeCache(
				activity.getApplicationContext());
		practiceCache.courseId = PageExtra.getCourseId();
		Intent intent = activity.getIntent();
		String paperId = intent.getStringExtra("paperId");
		String name = intent.getStringExtra("paperName");
		// The paper id and name for the cache come from intent extras, not from the paper object
		// used above.
		practiceCache.deleteFromCache(PageExtra.getUid(), name, paperId, "1");
		activity.handler.sendEmptyMessage(0);
		PracticeState.submitted = true;
	}

	/**
	 * 答卷缓存
	 * @param results 答卷
	 * @param answerDao 答卷Dao数据库访问层
	 * @param recordId 记录id
	 * @param i 答卷下标
	 */
	private void drCachePaper(ArrayList<QuestionResult> results,
			AnswerDao answerDao, int recordId, int i) {
		// The record id is stored in the result's score field, so each question row points at its
		// paper record.
		results.get(i).setScore(recordId);
		answerDao.insertPaperQuestion(results.get(i));
	}

	/**
	 * 收藏或删除
	 * @param results 答卷
	 * @param answerDao 答卷Dao数据库访问层
	 * @param paper 试题
	 * @param i 答卷下标
	 */
	private void collectOrRemove(ArrayList<QuestionResult> results,
			AnswerDao answerDao, Paper paper, int i) {
		QuestionResult questionResult = results.get(i);
		// A right answer (status 1) removes the question from the wrong entries, and a wrong one
		// (status 0) adds it along with its correct answer. Unanswered questions never reach this
		// method.
		if (questionResult.getStatus() > 0) {
			answerDao.removeErrorQuestion(
					questionResult.getCorrectAnswer(), PageExtra.getUid());
		} else {
			answerDao.addErrorQuestion(PageExtra.getCourseId(), paper
					.getCourseId(), paper.getChapterId(), paper.getPaperId(),
					questionResult.getCorrectAnswer(),
					questionResult.getAnalysis(), PageExtra.getUid());
		}
	}
}
