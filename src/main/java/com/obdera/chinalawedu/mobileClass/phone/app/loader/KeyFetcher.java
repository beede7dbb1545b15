/*
 * Extracts a private key string from a raw response with CourseDataParser.getPrivateKey and
 * returns it without storing it.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.CourseDataParser;

class KeyFetcher implements DataLoaderFactory.Fetcher<String>{

	final DataLoaderFactory factory;
	
	KeyFetcher(DataLoaderFactory factory){
		this.factory = factory;
	}

	@Override
	public String fetch(Context context, String[] paramValues, Object data) {
		return fetchKey(context, paramValues, data);
	}
	
	public String fetchKey(Context context, String[] paramValues, Object data) {
		String response =  (String)data; 
        return CourseDataParser.getPrivateKey(response);
	}

}
