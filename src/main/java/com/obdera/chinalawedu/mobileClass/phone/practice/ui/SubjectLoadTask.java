/*
 * Loads the wrong questions for the activity's subject id in the background and shows them on the
 * UI thread. doInBackground asks the activity to request a page of wrong questions from the last
 * stored update time. It then builds question items into a private list and groups the subjects of
 * those questions under their majors for the subject popup. The private list is copied into the
 * activity's shared list only in showWrongQuestions, so the shared list changes on the UI thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.SubjectPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class SubjectLoadTask extends AsyncTask<Void, Void, List<StudyCourse>> {

	SubjectLoadTask(final SubjectWrongCollectActivity activity) {
		this.activity = activity;
	}

	private final SubjectWrongCollectActivity activity;
	
	private ProgressDialog progressDialog;

	/**
	 * Filled by the worker thread and read in onPostExecute. Keeping it apart from the activity's
	 * list means the background load never touches the list an adapter may be showing.
	 */
	private final List<QuestionItem> loadedQuestions = new ArrayList<QuestionItem>();
	
	@Override
	protected List<StudyCourse> doInBackground(Void... params) {
		return loadWrongQuestions(params);
	}

	@Override
	protected void onPostExecute(List<StudyCourse> subjects) {
		showWrongQuestions(subjects);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在获取错题，请稍候...");
		progressDialog.show();

	}

	protected List<StudyCourse> loadWrongQuestions(Void... params) {
		String starTime = AppSettings.getInstance().getLatestUpdateWrongTime(
				PageExtra.getUid());
		activity.requestWrongPage(starTime);

		// 加载本科的科目名称
		AnswerDao answerDao = new AnswerDao(activity.getApplicationContext());
		StudyDao studyDao = new StudyDao(activity.getApplicationContext());

		ArrayList<ArrayList<String>> idLists = answerDao
				.getErrorGroups(activity.subjectId);
		// Index 0 holds the wrong question ids, and index 1 holds their subjects.
		ArrayList<String> wrongQuestionIds = idLists.get(0);
		ArrayList<String> wrongQuestionSubjects = idLists.get(1);

		Iterator<String> subjectIterator = wrongQuestionSubjects.iterator();
		// Blank subjects are dropped here, so this list no longer lines up with the ids by index;
		// below, it is used only as a set of subjects.
		while (subjectIterator.hasNext()) {
			String subject = subjectIterator.next();
			if (TextUtils.isEmpty(subject)) {
				subjectIterator.remove();
			}
		}
		int size = wrongQuestionIds.size();

		loadedQuestions.clear();
		for (int i = 0; i < size; i++) {
			QuestionData question = answerDao
					.getQuestionInfo(wrongQuestionIds.get(i));
			QuestionItem item = new QuestionItem(question, answerDao,
					activity.subjectId, i);
			loadedQuestions.add(item);
		}

		// With no subject left, the popup gets nothing because null is returned, but the loaded
		// questions are still shown.
		if (wrongQuestionSubjects == null || wrongQuestionSubjects.size() == 0) {
			return null;
		}

		Set<String> allSubjects = new HashSet<String>();
		List<StudyRecord> records = new ArrayList<StudyRecord>();
		List<StudyCourse> courses = new ArrayList<StudyCourse>();

		// Duplicates collapse in the set, and subjects with no stored record are skipped.
		for (String subject : wrongQuestionSubjects) {
			allSubjects.add(subject);
		}
		for (String subject : allSubjects) {
			StudyRecord record = studyDao.getSubjectById(subject);
			if (record != null) {
				records.add(record);
			}
		}

		ArrayList<StudyCourse> majors = studyDao.loadAllMajorList();
		// Each record is attached to the major whose course id equals the record's getVideoName
		// value, and only majors that end up with at least one item are returned. For example,
		// subjects s1, s1 and s2 give record r1 for major m1 and r2 for m2; with majors m1, m2 and
		// m3, the result is m1 and m2.
		for (int i = 0; i < majors.size(); i++) {
			StudyCourse major = majors.get(i);
			for (int j = 0; j < records.size(); j++) {
				if (records.get(j).getVideoName().equals(major.getCourseId())) {
					major.getItems().add(records.get(j));
				}
			}
		}

		for (StudyCourse major : majors) {
			if (major.getItems().size() > 0) {
				courses.add(major);
			}
		}

		return courses;
	}

	/**
	 * The popup is created once and later only gets its subjects replaced. The adapter is created
	 * once and later only notified, and the header is reset to the all-subjects label.
	 */
	protected void showWrongQuestions(List<StudyCourse> subjects) {
		progressDialog.cancel();
		activity.wrongQuestions.clear();
		activity.wrongQuestions.addAll(loadedQuestions);
		if (activity.wrongQuestions == null
				|| activity.wrongQuestions.size() == 0) {
			Toast.makeText(activity.getApplicationContext(), "没有错题记录",
					Toast.LENGTH_SHORT).show();
		} else {
			if (subjects != null && subjects.size() != 0) {
				if (activity.subjectPopup == null) {
					activity.subjectPopup = new SubjectPopupWindow(activity,
							subjects, activity.new ChildClickListener());
				}
				activity.subjectPopup.subjects = subjects;
			}
			if (activity.viewFlow.getVisibility() == View.GONE) {
				activity.viewFlow.setVisibility(View.VISIBLE);
			}
			if (activity.wrongAdapter == null) {
				activity.wrongAdapter = new QuestionAdapter(activity,
						activity.wrongQuestions);
				activity.viewFlow.setAdapter(activity.wrongAdapter);
			} else {
				activity.wrongAdapter.notifyDataSetChanged();
			}

			activity.subjectNameView.setText("全部科目");
			super.onPostExecute(subjects);
		}
	}
}
