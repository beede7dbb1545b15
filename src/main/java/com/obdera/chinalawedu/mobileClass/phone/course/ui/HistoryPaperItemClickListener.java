/*
 * Reopens an unfinished paper or practice from the practice-history list. Only records with
 * finishType 0 react. For those, createTime selects the target screen: "1" starts
 * PaperExamActivity with paper details read from AnswerDao, and "2" starts PracticeActivity with
 * the point id and name. Both targets receive the board, the question list, the position and a
 * continue flag.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperExamActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PracticeActivity;

/**
 * 做题历史记录列表的点击事件
 *
 */
class HistoryPaperItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryPaperItemClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // n indexes doItems, which HistoryPracticeLoader filled and sorted by date.
        ExamRecord examRecord = (ExamRecord) this.activity.doItems.get(n);
        AnswerDao answerDao = new AnswerDao(this.activity.context);
        // Records that HistoryPracticeLoader builds from paper scores have finishType 1, so
        // tapping them does nothing.
        if (examRecord.finishType == 0) {
            Intent intent = new Intent();
            //开始考试或者继续考试
            if ("1".equals(examRecord.createTime)) {
                intent.setClass(this.activity.context, PaperExamActivity.class);
                intent.putExtra("paperId", examRecord.paperId);
                intent.putExtra("paperName", examRecord.getTitle());
                // 交卷时要用的试卷信息
                Paper paper = answerDao.getPaperById(examRecord.paperId);
                intent.putExtra("paper", paper);
                intent.putExtra("paperViewID", paper.getPaperViewId());
                // The paper's answered count is what goes into the limitTime extra.
                intent.putExtra("limitTime", paper.getAnsweredNum());
            } else if ("2".equals(examRecord.createTime)) {
                intent.setClass(this.activity.context, PracticeActivity.class);
                intent.putExtra("pointId", examRecord.paperId);
                intent.putExtra("pointName", examRecord.getTitle());
            }
            // Set for both targets: position comes from questionCount and continue is always true,
            // because only unfinished records reach this point.
            intent.putExtra("boardID", examRecord.subject);
            intent.putExtra("questions", examRecord.questionList);
            intent.putExtra("position", examRecord.questionCount);
            intent.putExtra("continue", true);
            this.activity.startActivity(intent);
        }
    }
}
