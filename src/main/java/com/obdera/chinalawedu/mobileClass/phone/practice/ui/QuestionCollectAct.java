/*
 * Favourites screen built on AbstractCollectActivity. It supplies favourite-specific AnswerDao
 * queries and builds the subject tree the base class shows. initComponents refills the inherited
 * questions list from the user's favourites, then groups the subjects of those favourites under
 * their major courses.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Bundle;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 收藏界面,实现了抽象类
 * </p>
 */
public class QuestionCollectAct extends AbstractCollectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so byAllView must already be bound by the base class.
		questionType = 1;
		emptyHint = "暂无收藏数据";
		byAllView.setText("全部收藏");
	}

	@Override
	public ArrayList<String> loadQuestionIds(AnswerDao dao, String pointId) {
		return dao.getFavoriteQuestionIds(pointId, userId2);
	}
	@Override
	public void removeCollect(AnswerDao dao, String questionId) {
		dao.removeFavorite(questionId, userId2);
	}
	@Override
	public String getCollectId(AnswerDao dao, String chapterId) {
		return dao.getFavoriteSubjectName(chapterId);
	}

	@Override
	public List<StudyCourse> initComponents() {
		AnswerDao answerDao = new AnswerDao(getApplicationContext());
		StudyDao sd=new StudyDao(getApplicationContext());
		ArrayList<ArrayList<String>> lists = answerDao.getFavoriteGroups(userId2);
		

		// 所有题目ID
		ArrayList<String> questionIds = lists.get(0);
		
		// 所有题目所在的科目名称
		ArrayList<String> questionSubjects = lists.get(1);

		int size = questionIds.size();

		// 构造题目，收藏时间
		questions.clear();
		// Each favourite becomes a QuestionItem numbered by its list index i and titled with the
		// subject name looked up for its question id.
		for (int i = 0; i < size; i++) {
			QuestionData q = answerDao.getQuestionInfo(questionIds.get(i));
			String ct = answerDao.getFavoriteSubjectName(q.getQuestionId());
			QuestionItem qt = new QuestionItem(q, answerDao, userId2, i);
			qt.title = ct;
			questions.add(qt);
		}

		Set<String> subjectName = new HashSet<String>();
		List<StudyRecord> mainSubjectList = new ArrayList<StudyRecord>();   //所有子科目 
		List<StudyCourse> mainSubjectList2 = new ArrayList<StudyCourse>();  //所有大科目

		
		// The set drops duplicates, so favourites in subjects A, A and B give two subject records.
		for(String name: questionSubjects){
			subjectName.add(name);
		}
		for(String s  : subjectName){
			StudyRecord sub = sd.getSubjectById(s);
			mainSubjectList.add(sub);
		}	

		//查询出所有子科目所属的大科目
		List<StudyCourse> allMajorList = sd.loadAllMajorList();
		// A record joins a major course when its getVideoName() equals that course's id. Majors
		// left with no records are skipped by the next loop and not returned.
		for (int i = 0; i < allMajorList.size(); i++){
			StudyCourse course = allMajorList.get(i);
			for(int j = 0; j < mainSubjectList.size(); j++){ 
				if(mainSubjectList.get(j).getVideoName().equals(course.getCourseId())){
					course.getItems().add(mainSubjectList.get(j));
				}
			}		
		}
		for(StudyCourse course : allMajorList){
			if(course.getItems().size() > 0){
				mainSubjectList2.add(course);
			}
		}

		return mainSubjectList2;
	}

}
