/*
 * Keeps PaperExamActivity in step with the page its ViewFlow shows. On each switch it records the
 * index and updates the counter text. It also sets the collect button to match the question's
 * collected flag and, when a timer exists, points the timer at the new question.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

class PaperExamPageChangeListener implements ViewFlow.ViewFlowListener {
	final PaperExamActivity activity;

	PaperExamPageChangeListener(PaperExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitched(View view, int position) {
		activity.currentIndex = position; // 设置当前的标记
		// Position is zero-based, so the first page reads "1 / N", where N is questionCount.
		activity.indexView.setText(new StringBuilder(String.valueOf(position + 1)).append(" / ").append(activity.questionCount).toString());
		QuestionItem questionItem = (QuestionItem) activity.questions.get(position); // 得到当前的题目
		if (questionItem.isCollected) {//是否收藏了
			activity.collectButton.setTextColor(Color.RED);
			activity.collectButton.setText("已收藏");
		} else {
			activity.collectButton.setTextColor(Color.parseColor("#4F4F4F"));
			activity.collectButton.setText("收藏");
		}
		// examTimer may be null, in which case no timer follows the current question.
		if (activity.examTimer != null) {
			// 更新计时器
			activity.examTimer.currentQuestion = questionItem;
		}
	}
}
