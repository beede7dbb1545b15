/*
 * ParamMap backed by a HashMap that holds only the entries "code" and "map". put silently drops
 * any other key and get returns null for it, so extra keys are lost rather than stored.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.result;

import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;

import java.util.HashMap;
import java.util.Map;

public class MapResult extends ParamMap {
	private Map<String,Object> values = new HashMap<String,Object>();
	
	@Override
	public void put(Object key, Object obj) {
		if("code".equals(key))
			values.put("code", obj);
		if("map".equals(key))
			values.put("map", obj);
	}

	@Override
	public Object get(Object key) {
		if("code".equals(key))
			return values.get("code");
		else if("map".equals(key))
			return values.get("map");
		else
			return null;
	}

}
