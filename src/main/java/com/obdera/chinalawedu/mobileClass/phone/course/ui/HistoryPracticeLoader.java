/*
 * Background thread that builds the practice-history list for the current user and course. It
 * starts from records cached by PracticeCache, appends one finished record for each scored paper
 * from AnswerDao, sorts everything with RecordDateComparator, and then posts message 13 to the
 * activity's handler. It assigns HistoryActivity.doItems from this thread, reaching the activity
 * through the tab listener that started it.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;

import java.util.ArrayList;
import java.util.Collections;

class HistoryPracticeLoader extends Thread {
    final HistoryPaperTabClickListener tabListener;

    HistoryPracticeLoader(final HistoryPaperTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void run() {
        PracticeCache practiceCache = new PracticeCache();
        practiceCache.context = this.tabListener.activity.getApplicationContext();
        // Argument order differs between calls: the cache takes (uid, courseId) while
        // getPaperScores takes (courseId, uid).
        this.tabListener.activity.doItems = practiceCache.loadFromCache(PageExtra.getUid(), PageExtra.getCourseId());
        // A null cache result becomes an empty list so the score records can still be appended.
        if (this.tabListener.activity.doItems == null) {
            this.tabListener.activity.doItems = new ArrayList<ExamRecord>();
        }

        ArrayList<Paper> practiceList = new AnswerDao(this.tabListener.activity).getPaperScores(PageExtra.getCourseId(), PageExtra.getUid());
        // Walks the scores from last to first; the sort below decides the final order in any case.
        for (int i = practiceList.size() - 1; i >= 0; --i) {
            Paper practice = practiceList.get(i);
            ExamRecord examRecord = new ExamRecord();
            examRecord.setTitle(practice.getPaperViewName());
            examRecord.setCreatedDate(practice.getCreateTime());
            // Counts are stored as strings, and finishType 1 marks these records as completed so
            // that HistoryPaperItemClickListener ignores taps on them.
            examRecord.rightNum = new StringBuilder(String.valueOf(practice.getRightNum())).toString();
            examRecord.errorNum = new StringBuilder(String.valueOf(practice.getErrorNum())).toString();
            examRecord.finishType = 1;
            this.tabListener.activity.doItems.add(examRecord);
        }
        // Sorts newest first by created date; records whose date cannot be parsed follow
        // RecordDateComparator's fallback.
        Collections.sort(this.tabListener.activity.doItems, new RecordDateComparator(this));

        Message message = this.tabListener.activity.handler.obtainMessage(13);
        this.tabListener.activity.handler.sendMessage(message);
    }
}
