/*
 * Grades an after-class practice on a background thread and opens the answer card. run counts
 * right, wrong and empty answers from checkAnswerState and sums the score. It then stores a score
 * row titled with the point name, one row per graded question and the error-book changes inside
 * one transaction, and uploads through PointAnswerUploader when history is synced and the subject
 * is bought. Next it starts AnswerCardActivity, clears the point's cached progress, stops the
 * timer and sets both submitted flags. Looper.prepare comes before those UI calls, and Looper.loop
 * keeps the thread serving its queue at the end.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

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

class PracticeSubmitThread extends Thread
{
  final PracticeActivity activity;

  PracticeSubmitThread(PracticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ArrayList<QuestionResult> answerResult = new ArrayList();
    int rightCount = 0;
    int wrongCount = 0;
    float userScore = 0.0F;
    int emptyCount = 0;
    for (QuestionItem questItem : this.activity.questions) {
      QuestionResult result = new QuestionResult();
      result.setCorrectAnswer(questItem.questionId);
      int check = questItem.checkAnswerState();
      // State 3 counts as right and adds the question's score; state 4 counts as wrong with "0" as
      // the score text; state 0 only counts as empty, and any other state is skipped.
      if (check == 3) {
        rightCount += 1;
        result.setAnalysis(questItem.correctAnswer);
        result.setUserAnswer(questItem.score + "");
        result.setStatus(1);
        userScore += questItem.score;
        answerResult.add(result);
      }
      else if (check == 4) {
        wrongCount += 1;
        result.setAnalysis(questItem.correctAnswer);
        result.setStatus(0);
        result.setUserAnswer("0");
        answerResult.add(result);
      }
      else if (check == 0) {
        emptyCount += 1;
      }
    }
    SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
    // Opens a transaction on the shared DatabaseManager database; it commits when
    // setTransactionSuccessful runs before endTransaction.
    db.beginTransaction();
    AnswerDao answerDao = new AnswerDao(activity);
    int spendTime = this.activity.examTimer.getRemainingSeconds();
    // The courseware id for pointId fills both the score row and each error-book entry.
    String courseId = answerDao.getCwareIdByPoint(this.activity.pointId);
    // The record title is the point name with "(课后练习)" in front; for example, the point name
    // "Contract" gives "(课后练习)Contract". The values 2 and "10" are passed as fixed arguments.
    int lastCardId = answerDao.insertPaperScore(PageExtra.getCourseId(), 2, "(课后练习)" + this.activity.pointName, courseId, "10", this.activity.pointId, PageExtra.getUid(), userScore, spendTime, rightCount, wrongCount, this.activity.questions.size());
    // Each result receives lastCardId through setScore before it is inserted, which links it to
    // the score row.
    for (int i = 0; i < answerResult.size(); i++) {
      QuestionResult result = (QuestionResult)answerResult.get(i);
      ((QuestionResult)answerResult.get(i)).setScore(lastCardId);
      answerDao.insertPaperQuestion((QuestionResult)answerResult.get(i));
      // Right answers leave the user's error book, while wrong ones are added under this point's
      // id.
      if (result.getStatus() > 0) {
        answerDao.removeErrorQuestion(result.getCorrectAnswer(), PageExtra.getUid());
      }
      else {
        answerDao.addErrorQuestion(PageExtra.getCourseId(), courseId, "", this.activity.pointId, result.getCorrectAnswer(), result.getAnalysis(), PageExtra.getUid());
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    // The upload runs on this thread after the local commit, only when history is synced and the
    // subject is bought.
    if (PageExtra.isHistorySynced()&&StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid())) {
      PointAnswerUploader uploader = new PointAnswerUploader(this.activity, this.activity.pointId, this.activity.questions, spendTime);
      uploader.submitAnswers(PageExtra.getUid());
    }
    // Gives this worker thread a message queue before the UI-related calls; Looper.loop() below
    // serves it.
    Looper.prepare();
    Intent intent = this.activity.getIntent();
    intent.setClass(this.activity, AnswerCardActivity.class);
    intent.putExtra("questions", this.activity.questions);
    intent.putExtra("fromType", 2);
    // Besides the questions and fromType 2 sent by the paper-exam path, this path also adds
    // FROM_UI set to "practice".
    intent.putExtra("FROM_UI","practice");
    this.activity.startActivityForResult(intent, 0);
    PracticeCache cache = new PracticeCache(this.activity.getApplicationContext());
    cache.courseId = PageExtra.getCourseId();
    // Cache type "2" with the point's name and id clears that point's saved in-progress answers,
    // the same type AnswerCardSubmitThread removes.
    cache.deleteFromCache(PageExtra.getUid(), this.activity.pointName, this.activity.pointId, "2");
    this.activity.progressDialog.cancel();
    this.activity.examSubmitted = true;
    PracticeState.submitted = true;
   if (this.activity.examTimer != null) {
      this.activity.examTimer.stopTimer();
    }
    // Blocks here processing the queue; run does not return until this Looper quits.
    Looper.loop();
  }
}
