/*
 * Grades the questions held by an AnswerCardActivity on a background thread, stores the result
 * locally and then signals the activity. run sorts each QuestionItem by its checkAnswerState value
 * into right, wrong or empty counts and sums the score of the right ones. It writes one score row
 * and one row per graded question inside a database transaction, and updates the user's error book
 * for each of those questions. When history is synced and the subject is bought it also uploads
 * the answers, then clears the point's cached progress and sends message 0 to the activity's
 * handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionResult;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PointAnswerUploader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;

import java.util.ArrayList;

class AnswerCardSubmitThread extends Thread {
	final AnswerCardActivity activity;

	AnswerCardSubmitThread(AnswerCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 用户答案
		ArrayList<QuestionResult> questionResult = new ArrayList();
		int rightCount = 0; // 正确个数
		int wrongCount = 0; // 错误个数
		float userScore = 0.0F; // 用户分数
		int emptyCount = 0; // 空白个数
		// Only states 3 and 4 produce a QuestionResult. State 0 only raises emptyCount, and any
		// other state is neither counted nor stored.
		for (QuestionItem questionItem : this.activity.questions) {

			QuestionResult result = new QuestionResult();
			// The question id is kept in the correctAnswer slot and the correct answer in the
			// analysis slot; removeErrorQuestion and addErrorQuestion below read them back from
			// those same slots.
			result.setCorrectAnswer(questionItem.questionId);
			int check = questionItem.checkAnswerState();
			if (check == 3) {
				++rightCount;// 正确个数相加
				result.setAnalysis(questionItem.correctAnswer);
				// For a right answer the userAnswer field carries the question's own score as
				// text, while wrong answers carry "0".
				result.setUserAnswer(questionItem.score + "");
				result.setStatus(1);
				userScore += questionItem.score;
				questionResult.add(result);
			} else if (check == 4) {
				wrongCount++; // 不正确个数加1
				result.setAnalysis(questionItem.correctAnswer);
				result.setStatus(0);
				result.setUserAnswer("0");// 用户得分
				questionResult.add(result);
			} else if (check == 0) {
				emptyCount += 1;// 空的个数
			}
		}
		// 把tb答案信息存入数据库

		SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
		// Opens a transaction on the shared DatabaseManager database; it commits only because
		// setTransactionSuccessful runs before endTransaction.
		db.beginTransaction();
		// 开始插入数据
		AnswerDao answerDao = new AnswerDao(activity);
		// spendTime falls back to 0 when the launching intent has no such extra.
		int spendTime = activity.getIntent().getIntExtra("spendTime", 0);
		String sessionID = activity.getIntent().getStringExtra("pointId");
		String sessionsId = activity.getIntent().getStringExtra("pointname");
		// Looks up the courseware id for this point so the score row and the error-book entries
		// can be tied to it.
		String courseId = answerDao.getCwareIdByPoint(sessionID);
		// The returned id is stored into every QuestionResult through setScore before its row is
		// inserted, which links the question rows to this score row; 2 and "10" are passed as
		// fixed values.
		int lastCardId = answerDao.insertPaperScore(PageExtra.getCourseId(), 2, sessionsId, courseId, "10", sessionID, PageExtra.getUid(), userScore, spendTime, rightCount, wrongCount, activity.questions.size());
		for (int i = 0; i < questionResult.size(); i++) {
			QuestionResult result = questionResult.get(i);
			questionResult.get(i).setScore(lastCardId);
			answerDao.insertPaperQuestion(questionResult.get(i));
			// Right answers (status 1) are removed from the user's error book and wrong ones
			// (status 0) are added to it, so the book follows the latest result for each graded
			// question.
			if (result.getStatus() > 0) {
				answerDao.removeErrorQuestion(result.getCorrectAnswer(),
						PageExtra.getUid());
			} else {
				answerDao.addErrorQuestion(PageExtra.getCourseId(), courseId,
						"", sessionID, result.getCorrectAnswer(),
						result.getAnalysis(), PageExtra.getUid());
			}
		}
		// 提交成功
		db.setTransactionSuccessful();
		db.endTransaction();
		// 判断是否是历史  购买了科目
		if (PageExtra.isHistorySynced()&&StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid())) {// 购买了，同步用户答案记录
			PointAnswerUploader uploader = new PointAnswerUploader(this.activity, sessionID, this.activity.questions, spendTime);
			uploader.submitAnswers(PageExtra.getUid());
		}
		PracticeCache cache = new PracticeCache(this.activity.getApplicationContext());
		cache.courseId = PageExtra.getCourseId();
		Intent intent = this.activity.getIntent();
		String pointId = intent.getStringExtra("pointId");
		String pointName = intent.getStringExtra("pointName");
		// Removes the in-progress answers cached for this point under type "2" so the next visit
		// does not resume the submitted attempt.
		cache.deleteFromCache(PageExtra.getUid(), pointName, pointId, "2");
		// Message 0 tells the activity's handler that submission has finished;
		// PracticeState.submitted is set only after that message is sent.
		this.activity.handler.sendEmptyMessage(0);
		PracticeState.submitted = true;

	}
	
}
