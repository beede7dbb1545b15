/*
 * Serializable key-value contract that StatusResult and MapResult implement, each with a fixed set
 * of keys.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.task;

import java.io.Serializable;

public abstract class ParamMap implements Serializable{

	public abstract void put(Object key, Object obj);
	
	public abstract Object get(Object key);
}
