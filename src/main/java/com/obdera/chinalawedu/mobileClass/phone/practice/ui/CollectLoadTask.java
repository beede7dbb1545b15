/*
 * Loads a collected-questions screen in the background and binds it on the UI thread. The
 * activity's initComponents does the loading inside doInBackground and returns the subject groups
 * for the picker popup. showData then shows either the empty hint or the first question.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.SubjectPopupWindow;

import java.util.List;

class CollectLoadTask extends AsyncTask<Void, Void, List<StudyCourse>> {

	CollectLoadTask(final AbstractCollectActivity activity) {
		this.activity = activity;
	}

	private final AbstractCollectActivity activity;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected List<StudyCourse> doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(List<StudyCourse> subjects) {
		showData(subjects);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在获取数据，请稍候...");
		progressDialog.show();
	}

	protected List<StudyCourse> loadData(Void... params) {
		return activity.initComponents();
	}

	/**
	 * The popup and the adapter are each created only once and reused on later loads, and the
	 * popup's subjects are replaced only when the new list is non-empty. The view always returns
	 * to the first question and shows its title.
	 */
	protected void showData(List<StudyCourse> subjects) {
		progressDialog.cancel();
		
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		// With no questions, the only thing shown is a toast with the screen's empty hint.
		if (activity.questions == null || activity.questions.size() == 0) {
			Toast.makeText(activity.getApplicationContext(), activity.emptyHint,
					Toast.LENGTH_SHORT).show();
		} else {
			if (subjects != null && subjects.size() != 0) {
				if (activity.subjectPopup == null) {
					activity.subjectPopup = new SubjectPopupWindow(activity,
							subjects, activity.new ExpandableChildClickListener());
				}
				activity.subjectPopup.subjects = subjects;
			}
			if (activity.adapter == null) {
				activity.adapter = new QuestionAdapter(activity, activity.questions);
				activity.viewFlow.setAdapter(activity.adapter);
			}
			activity.currentIndex = 0;
			QuestionItem cuItem = activity.questions.get(activity.currentIndex);
			activity.subjectName.setText(cuItem.title);
			super.onPostExecute(subjects);
		}

	}
}
