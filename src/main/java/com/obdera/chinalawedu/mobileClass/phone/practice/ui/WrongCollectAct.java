/*
 * Turns the shared collect screen into a wrong-question book for the user in userId2. It fills the
 * base class's hooks: ids come from the error entries, removing a collect deletes the error entry,
 * and each item's title is its error subject name. initComponents runs inside CollectLoadTask's
 * doInBackground, off the UI thread. It first starts an ErrorQuestionRequest, then rebuilds the
 * question list and returns the majors that own the subjects of those errors.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.ErrorQuestionRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * 功能：错题收藏
 *
 */
public class WrongCollectAct extends AbstractCollectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 错题类型
		questionType = 0;
		emptyHint = "暂无错题数据";
		byAllView.setText("全部错题");
	}

	@Override
	public ArrayList<String> loadQuestionIds(AnswerDao dao, String subject){
		return dao.getErrorQuestionIds(subject, userId2);
	}
	
	@Override
	public void removeCollect(AnswerDao dao, String questionId) {
		dao.removeErrorQuestion(questionId, userId2);
	}
	
	@Override
	public String getCollectId(AnswerDao dao, String questionId){
		return dao.getErrorSubjectName(questionId);
	}
	
	/**错题请求*/
	private void initSlideMenu() {
		// Asks for records 1 to 100 starting from the user's last stored wrong-question update
		// time.
		String starTime = AppSettings.getInstance().getLatestUpdateWrongTime(userId2);
		ErrorQuestionRequest answerRequest = new ErrorQuestionRequest(this);
		answerRequest.uid = userId2;
		answerRequest.startIndex = "1";
		answerRequest.endIndex = "100";
		answerRequest.starTime = starTime;
		answerRequest.loadErrorQuestions();
	}
	
	@Override
	public List<StudyCourse> initComponents() {
		// 请求错题数据
		initSlideMenu();

		// 加载本科的科目名称
		AnswerDao answerDao = new AnswerDao(getApplicationContext());
		StudyDao studyDao = new StudyDao(getApplicationContext());

		ArrayList<ArrayList<String>> idLists = answerDao
				.getErrorGroups(userId2);
		// Index 0 holds question ids and index 1 their subjects. Blank subjects are then removed,
		// so the two lists no longer match by index.
		ArrayList<String> wrongQuestionIds = idLists.get(0);
		ArrayList<String> wrongQuestionSubjects = idLists.get(1);

		Iterator<String> subjectIterator = wrongQuestionSubjects.iterator();
		while (subjectIterator.hasNext()) {
			String subject = subjectIterator.next();
			if (TextUtils.isEmpty(subject)) {
				subjectIterator.remove();
			}
		}
		int size = wrongQuestionIds.size();

		// The inherited list is cleared and refilled in place, keeping the same list object that
		// an existing adapter was built on. Each item's index is its position in the ids.
		questions.clear();
		for (int i = 0; i < size; i++) {
			QuestionData question = answerDao.getQuestionInfo(wrongQuestionIds
					.get(i));
			String recordId = answerDao
					.getErrorSubjectName(question.getQuestionId());

			QuestionItem item = new QuestionItem(question, answerDao, userId2,
					i);
			item.title = recordId;
			questions.add(item);
		}

		// With no subjects, null is returned, so CollectLoadTask leaves the popup alone while the
		// questions still show.
		if (wrongQuestionSubjects == null || wrongQuestionSubjects.size() == 0) {
			return null;
		}

		Set<String> allSubjects = new HashSet<String>();
		List<StudyRecord> records = new ArrayList<StudyRecord>();
		List<StudyCourse> courses = new ArrayList<StudyCourse>();

		for (String subject : wrongQuestionSubjects) {
			allSubjects.add(subject);
		}
		for (String subject : allSubjects) {
			StudyRecord record = studyDao.getSubjectById(subject);
			if (record != null) {
				records.add(record);
			}
		}

		// Records attach to the major whose course id equals their getVideoName value, and majors
		// left with no items are dropped. For example, with majors m1 and m2 and records only for
		// m1, just m1 is returned.
		ArrayList<StudyCourse> majors = studyDao.loadAllMajorList();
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
}
