/*
 * Builds, off the UI thread, the list of locally stored courses that hold at least one of the
 * given subject ids, and posts it to the handler. The ids are deduplicated, each is looked up
 * through StudyDao, and each resulting StudyRecord is added to every course whose course id equals
 * the record's videoName. On success it posts what=1 with the list as obj; any exception posts an
 * empty message with what=-1.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NoteGroupTask implements Runnable {
	private Handler handler;
	private ArrayList<String> courseList;
	private StudyDao subjectDao;

	public NoteGroupTask(Context context, Handler handler, ArrayList<String> list) {
		this.handler = handler;
		this.courseList = list;
		subjectDao = new StudyDao(context);
	}

	@Override
	public void run() {
		try {
			// The set drops repeated ids, so the input ["a","a","b"] causes two lookups, not
			// three. HashSet order is unspecified, so records do not keep the input order.
			Set<String> subSet = new HashSet<String>();
			ArrayList<StudyRecord> subList = new ArrayList<StudyRecord>();
			ArrayList<StudyCourse> majorList = new ArrayList<StudyCourse>();
			for (String string : courseList) {
				subSet.add(string);
			}
			Iterator<String> iterator = subSet.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				StudyRecord subjectById = subjectDao.getSubjectById(next);
				subList.add(subjectById);
			}
			// 将本地所有课程（major）填入列表
			ArrayList<StudyCourse> loadAllMajorList = subjectDao.loadAllMajorList();
			for (int i = 0; i < loadAllMajorList.size(); i++) {
				StudyCourse major = loadAllMajorList.get(i);
				for (int j = 0; j < subList.size(); j++) {
					// 判断所有绑定有此major的sub，都加入到此major中
					if(subList.get(j).getVideoName().equals(major.getCourseId())){
						major.getItems().add(subList.get(j));
					}
				}
			}

			for (StudyCourse major : loadAllMajorList) {
				// Courses that matched no record are dropped, so an empty input list still posts
				// what=1, with an empty list.
				if (major.getItems().size() > 0) {
					majorList.add(major);
				}
			}

			Message msg = new Message();
			msg.what = 1;
			msg.obj = majorList;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}
}
