/*
 * Grades a finished paper exam on a background thread and hands the user over to the answer card.
 * run counts right, wrong and empty answers from checkAnswerState and sums the score. It then
 * writes a score row, the per-question rows and the error-book changes inside one transaction, and
 * uploads the answers when history is synced and the subject is bought. Next it starts
 * AnswerCardActivity, clears the paper's cached progress, marks the exam finished and stops the
 * timer. It prepares a Looper first and ends in Looper.loop(), so the thread keeps serving its own
 * queue afterwards.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionResult;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PaperAnswerUploader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;

import java.util.ArrayList;

class PaperExamSubmitThread extends Thread {
	final PaperExamActivity activity;

	PaperExamSubmitThread(PaperExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<QuestionResult> answerResult = new ArrayList();
		int rightCount = 0; // 正确个数
		int wrongCount = 0; // 错误个数
		float userScore = 0.0F; // 用户分数
		int emptyCount = 0; // 空白个数
		// 统计用户的答案，保存考试记录
		for (QuestionItem questItem : this.activity.questions) {
			// 题目结果
			QuestionResult result = new QuestionResult();
			// The question id goes into the correctAnswer slot, which the error-book calls below
			// read back.
			result.setCorrectAnswer(questItem.questionId);//题目的id
			// 检查答案的状态
			int check = questItem.checkAnswerState();
			// State 3 counts as right and adds the question's score; state 4 counts as wrong with
			// "0" stored as the score text; state 0 only counts as empty, and any other state is
			// skipped.
			if (check == 3) {
				++rightCount;
				result.setAnalysis(questItem.correctAnswer);// 纠错
				result.setUserAnswer(questItem.score + "");// 用户回答
				result.setStatus(1);// 是否做对了
				userScore += questItem.score;//用户的分数
				answerResult.add(result);
			} else if (check == 4) {
				++wrongCount;
				result.setAnalysis(questItem.correctAnswer);// 加入当前的纠错
				result.setStatus(0);
				result.setUserAnswer("0");// 用户回答
				answerResult.add(result);
			} else if (check == 0) {
				emptyCount += 1;
			}
		}

		// 保存答案到数据库
		SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
		// Opens a transaction on the shared DatabaseManager database; it commits when
		// setTransactionSuccessful runs before endTransaction.
		db.beginTransaction();

		// 得到试卷信息
		Paper paper = (Paper) activity.getIntent().getSerializableExtra("paper");
		AnswerDao answerDao = new AnswerDao(activity);
		// 耗费的时间
		int spendTime = activity.examTimer.getRemainingSeconds();
		// 保存到答案记录表中
		int lastCardId = answerDao.insertPaperScore(PageExtra.getCourseId(), 1, paper.getPaperViewName(), paper.getCourseId(), paper.getTotalScore(), paper.getPaperId(), PageExtra.getUid(), userScore, spendTime, rightCount, wrongCount, activity.questions.size());

		// Each result receives lastCardId through setScore before it is inserted, which ties it to
		// the score row just created.
		for (int i = 0; i < answerResult.size(); i++) {
			QuestionResult result = answerResult.get(i);
			answerResult.get(i).setScore(lastCardId);
			answerDao.insertPaperQuestion(answerResult.get(i));
			// Right answers leave the user's error book, while wrong ones enter it under this
			// paper's course, chapter and paper ids.
			if (result.getStatus() > 0) {

				answerDao.removeErrorQuestion(result.getCorrectAnswer(), PageExtra.getUid());
			} else {

				answerDao.addErrorQuestion(PageExtra.getCourseId(), paper.getCourseId(), paper.getChapterId(), paper.getPaperId(), result.getCorrectAnswer(), result.getAnalysis(), PageExtra.getUid());
			}
		}

		// 事务执行成功
		db.setTransactionSuccessful();
		db.endTransaction();
		// 是否同步了历史 并且是否已经购买课程
		if (PageExtra.isHistorySynced()&&
				StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid())) {// 已经历史同步，并且购买科目了
			// The upload runs on this thread after the local commit, only when history is synced
			// and the subject is bought.
			PaperAnswerUploader uploader = new PaperAnswerUploader(activity, paper, activity.questions,spendTime);
			uploader.submitAnswers(PageExtra.getUid());
		}
		// Gives this worker thread its own message queue before the UI-related calls below;
		// Looper.loop() at the end then serves that queue.
		Looper.prepare(); // 创建队列
		// 到答题卡解析
		Intent intent = this.activity.getIntent();
		// The launching intent is reused, so its existing extras, including the paper, go to
		// AnswerCardActivity along with the graded questions and fromType 2.
		intent.setClass(this.activity, AnswerCardActivity.class);
		intent.putExtra("questions", activity.questions);
		intent.putExtra("fromType", 2);
		activity.startActivityForResult(intent, 0);
		PracticeCache cache = new PracticeCache(this.activity.getApplicationContext());
		cache.courseId = PageExtra.getCourseId();
		// Removes the saved in-progress answers for this paper under cache type "1", so the paper
		// does not resume after being submitted.
		cache.deleteFromCache(PageExtra.getUid(), activity.paperName, activity.paperId, "1");
		// 隐藏
		activity.progressDialog.cancel();
		// 考试结束
		activity.examFinished = true;
		// 提交考试
		PracticeState.submitted = true;

		//移除计时器
		if (activity.examTimer != null) {
			// Stops the countdown only when a timer exists.
			activity.examTimer.stopTimer();
		}

		// Blocks here processing the queue; run does not return until this Looper quits.
		Looper.loop(); // 执行队列
	}
}
