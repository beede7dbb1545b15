/*
 * Turns a subject-list response into StudyCourse entries by handing the text to
 * CourseDataParser.saveMyCourses. Neither paramValues nor the factory reference is used.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;

import java.util.List;

class SubjectListFetcher implements DataLoaderFactory.Fetcher<List<StudyCourse>>{

	final DataLoaderFactory factory;
	
	SubjectListFetcher(DataLoaderFactory factory){
		this.factory = factory;
	}

	@Override
	public List<StudyCourse> fetch(Context context, String[] paramValues, Object data) {
		return fetchSubjectList(context, paramValues, data);
	}
	
	public List<StudyCourse> fetchSubjectList(Context context, String[] paramValues, Object data) {
		String response =  (String)data; 
        return CourseDataParser.getInstance(context).saveMyCourses(response);
	}

}
