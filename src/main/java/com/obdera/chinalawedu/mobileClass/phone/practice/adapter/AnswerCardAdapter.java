/*
 * Builds the answer card. Each row is one PaperSummary, shown as its title over a six-column grid
 * of question numbers. Each grid gets its own CardGridAdapter, which colors the numbers by answer
 * state. When a number is tapped, that adapter hands the question's position in activity.questions
 * back through finishWithPosition.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.PaperSummary;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.AnswerCardActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡适配器：每组（试卷部分或题型）显示标题和题号网格，点击题号回到该题
 */
public class AnswerCardAdapter extends BaseAdapter {

	private AnswerCardActivity activity;
	private ArrayList<PaperSummary> summaries;

	public AnswerCardAdapter(AnswerCardActivity activity,
			ArrayList<PaperSummary> summaries) {
		this.activity = activity;
		this.summaries = summaries;
	}

	@Override
	public int getCount() {
		return summaries == null ? 0 : summaries.size();
	}

	@Override
	public Object getItem(int position) {
		return summaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Its title must stay at child 0 and its grid at child
		// 1, because the casts below rely on that order.
		LinearLayout layout = (LinearLayout) convertView;
		if (layout == null) {
			layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(new TextView(activity));
			MyGridView gridView = new MyGridView(activity);
			gridView.setNumColumns(6);
			layout.addView(gridView);
		}
		PaperSummary summary = summaries.get(position);
		((TextView) layout.getChildAt(0)).setText(summary.getPaperTitle());
		MyGridView gridView = (MyGridView) layout.getChildAt(1);
		// A new grid adapter is set on every bind, so a recycled row never shows the questions of
		// the group it held before.
		CardGridAdapter gridAdapter = new CardGridAdapter(summary.questions);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(gridAdapter);
		return layout;
	}

	/**
	 * 一组题目的题号：交卷后答对为绿色、答错为红色；做题时已答为蓝色；未答为灰色
	 */
	private class CardGridAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private List<QuestionItem> questions;

		CardGridAdapter(List<QuestionItem> questions) {
			this.questions = questions;
		}

		@Override
		public int getCount() {
			return questions == null ? 0 : questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView numberView = (TextView) convertView;
			if (numberView == null) {
				numberView = new TextView(activity);
				numberView.setGravity(Gravity.CENTER);
				numberView.setTextColor(Color.WHITE);
				numberView.setPadding(0, 16, 0, 16);
			}
			QuestionItem item = questions.get(position);
			// Numbers are positions in activity.questions, not in this group, so numbering runs
			// across groups. For example, a group whose first question is the eleventh overall
			// shows 11, and a question missing from that list would show 0.
			numberView.setText(String.valueOf(activity.questions.indexOf(item) + 1));
			// Order matters. State 0 is gray in both modes. When fromType is 1, every other state
			// is blue. Only otherwise does state 3 become green and every remaining state red.
			int state = item.checkAnswerState();
			if (state == 0) {
				numberView.setBackgroundColor(Color.GRAY);
			} else if (AnswerCardActivity.fromType == 1) {
				numberView.setBackgroundColor(Color.parseColor("#3b8ee0"));
			} else if (state == 3) {
				numberView.setBackgroundColor(Color.parseColor("#4caf50"));
			} else {
				numberView.setBackgroundColor(Color.RED);
			}
			return numberView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Maps the tapped cell back to the question's index in the whole list, which is the
			// shown number minus one.
			activity.finishWithPosition(activity.questions.indexOf(questions
					.get(position)));
		}
	}
}
