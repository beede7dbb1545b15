/*
 * Gives each question its own ExamListView page. It reuses a recycled ExamListView when one is
 * offered and remembers each newly created one, so release can detach their adapters.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExamListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题翻页的适配器，每道题显示为一个ExamListView
 */
public class QuestionAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionItem> questions;
	private List<ExamListView> views = new ArrayList<ExamListView>();

	public QuestionAdapter(Context context, List<QuestionItem> questions) {
		this.context = context;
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
		ExamListView examView;
		// Only an ExamListView can be reused. Any other recycled view is ignored, and a fresh page
		// is created and tracked.
		if (convertView instanceof ExamListView) {
			examView = (ExamListView) convertView;
		} else {
			examView = new ExamListView(context);
			views.add(examView);
		}
		examView.setUpLv(questions.get(position));
		return examView;
	}

	/**
	 * 释放创建的试题视图
	 */
	public void release() {
		// Clearing each view's adapter and then the list drops the references this adapter holds;
		// later getView calls start tracking anew.
		for (ExamListView view : views) {
			view.setAdapter(null);
		}
		views.clear();
	}
}
