/*
 * ParamMap filled by CheckStatusSender.parseStatus that keeps only the "code" and "status"
 * entries. put ignores any other key and get returns null for it, and storing a key a second time
 * replaces the earlier value.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.result;

import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;

import java.util.HashMap;
import java.util.Map;

public class StatusResult extends ParamMap {
	private Map<String,Object> values = new HashMap<String,Object>();
	
	@Override
	public void put(Object key, Object obj) {
		if("code".equals(key))
			values.put("code", obj);
		if("status".equals(key))
			values.put("status", obj);
	}

	@Override
	public Object get(Object key) {
		if("code".equals(key))
			return values.get("code");
		else if("status".equals(key))
			return values.get("status");
		else
			return null;
	}

}
