/*
 * Picks the parser for each CourseType. One lazily created, synchronized singleton holds one
 * fetcher of each kind. Each fetcher gets back-references to the factory and turns a raw response
 * into typed data through fetch(). The concrete class is DefaultLoaderFactory, because this class
 * is abstract.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

import java.util.List;
import java.util.Map;

public abstract class DataLoaderFactory {

	private static DataLoaderFactory instance = null;

	private Fetcher<List<Object>> courseListFetcher = new CourseListFetcher(this);
	private Fetcher<List<StudyCourse>> subjectListFetcher= new SubjectListFetcher(this);
	private Fetcher<String> keyFetcher= new KeyFetcher(this);
	private Fetcher<Map<String, Object>> cwareDetailFetcher= new CwareDetailFetcher(this);

	DataLoaderFactory() {
	}
	
	public static synchronized DataLoaderFactory getInstance() {
		if (instance == null) {
			instance = new DefaultLoaderFactory();
		}
		return instance;
	}

	/**
	 * Returns null for any CourseType not listed, and a null requestType throws on the switch.
	 */
	public Fetcher getFetcher(CourseType requestType){
		Fetcher<?> fetcher = null;
		switch (requestType) {
			case Cware:
				fetcher = courseListFetcher;
				break;
			case Subject:
				fetcher = subjectListFetcher;
				break;
			case Key:
				fetcher = keyFetcher;
				break;
			case CwareDetail:
				fetcher = cwareDetailFetcher;
				break;
		}
		return fetcher;
	}
	
	public interface Fetcher<T> {
		/**
		 * data is the raw response; the shown fetchers cast it to String.
		 */
		T fetch(Context context, String[] paramValues, Object data);
	}
}
