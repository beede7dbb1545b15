/*
 * Builds the sections of the answer card off the UI thread and shows them in the activity's list.
 * A progress dialog opens in onPreExecute and is dismissed in showGroups. When the activity was
 * started with a FROM_UI extra of "practice", sections come from grouping the activity's in-memory
 * questions by type label. Otherwise the paper's parts and each part's question ids are read
 * through AnswerDao for the activity's paperId, and the ids are resolved through the activity's
 * question map.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.AnswerCardAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.PaperSummary;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AnswerCardLoadTask extends
		AsyncTask<Void, Void, ArrayList<PaperSummary>> {

	AnswerCardLoadTask(final AnswerCardActivity activity) {
		this.activity = activity;
	}

	private final AnswerCardActivity activity;
		
	private ProgressDialog progressDialog;

	@Override
	protected ArrayList<PaperSummary> doInBackground(Void... params) {
		return loadGroups(params);
	}

	@Override
	protected void onPostExecute(ArrayList<PaperSummary> result) {
		showGroups(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.show();
		super.onPreExecute();
	}

	/**
	 * Returns one PaperSummary per section, in order. On the practice path, questions typed A, B,
	 * A give two summaries: A holds the first and third questions and B holds the second, each
	 * titled with its type label.
	 */
	protected ArrayList<PaperSummary> loadGroups(Void... params) {
		ArrayList<PaperSummary> summaries;
		if ("practice".equals(activity.getIntent().getStringExtra(
				"FROM_UI"))) {
			summaries = new ArrayList<PaperSummary>();
			ArrayList<QuestionItem> questions = activity.questions;

			// 使用LinkedHashMap保证遍历时的有序性
			LinkedHashMap<String, ArrayList<QuestionItem>> map = new LinkedHashMap<String, ArrayList<QuestionItem>>();
			for (QuestionItem item : questions) {
				String key = item.typeLabel;
				if (map.containsKey(key)) {
					ArrayList<QuestionItem> items = map.get(key);
					items.add(item);
				} else {
					ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
					items.add(item);
					map.put(key, items);
				}
			}

			Set<Map.Entry<String, ArrayList<QuestionItem>>> maps = map.entrySet();
			summaries = new ArrayList<PaperSummary>();
			for (Map.Entry<String, ArrayList<QuestionItem>> entry : maps) {
				PaperSummary paperSummary = new PaperSummary();
				paperSummary.setPaperTitle(entry.getKey());
				paperSummary.questions = entry.getValue();
				summaries.add(paperSummary);
			}
		} else {
			AnswerDao answerDao = new AnswerDao(activity);
			summaries = answerDao.getPartsByPaper(activity.paperId);
			List<PaperSummary> toBeRemove = new ArrayList<PaperSummary>();
			for (PaperSummary summary : summaries) {
				// 通过章节ID章节下面的题
				ArrayList<String> ids = answerDao.getQuestionIdsByPart(
						activity.paperId, summary.getPaperId());
				// Parts with no question ids are dropped. They are gathered here and removed after
				// the loop because removing from the list while iterating it with for-each would
				// throw ConcurrentModificationException.
				if (ids == null || ids.size() == 0) {
					toBeRemove.add(summary);
					continue;
				}
				ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
				for (String questionId : ids) {
					QuestionItem item = (QuestionItem) activity.questionMap.get(questionId);
					items.add(item);
				}
				summary.questions = items;
			}
			summaries.removeAll(toBeRemove);
		}
		return summaries;
	}

	/**
	 * Runs on the UI thread. The dialog is dismissed first so it closes even when nothing is
	 * shown, and a null or empty result leaves the list's current adapter in place.
	 */
	protected void showGroups(ArrayList<PaperSummary> summaries) {
		progressDialog.dismiss();
		if (summaries != null && summaries.size() > 0) {
			activity.answerAdapter = new AnswerCardAdapter(activity, summaries);
			activity.answerListView.setAdapter(activity.answerAdapter);
		}
	}
}
