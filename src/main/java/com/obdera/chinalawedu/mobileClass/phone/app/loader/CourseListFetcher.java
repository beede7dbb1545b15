/*
 * Turns a course-list response into saved course data. The current uid and course id come from
 * PageExtra, where LoginTransferTask may have set the course id.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;

import java.util.List;

class CourseListFetcher implements DataLoaderFactory.Fetcher<List<Object>>{

	final DataLoaderFactory factory;
	
	CourseListFetcher(DataLoaderFactory factory){
		this.factory = factory;
	}

	@Override
	public List<Object> fetch(Context context, String[] paramValues, Object data) {
		// paramValues is not used by this fetcher.
		return fetchCourseList(context, paramValues, data);
	}
	
	public List<Object> fetchCourseList(Context context, String[] paramValues, Object data) {
    	// A data value that is not a String makes this cast throw ClassCastException.
    	String response =  (String)data; 
        return CourseDataParser.getInstance(context).saveWareAndCenters(PageExtra.getUid(), response, PageExtra.getCourseId());
	}
}
