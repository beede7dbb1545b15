/*
 * Converts an object tree to JSON text by recursion: wrap keeps strings, numbers and booleans,
 * maps null to JSONObject.NULL, turns a Map into a JSONObject keyed by String.valueOf of each key,
 * a Collection into a JSONArray, and any other object into a JSONObject of its own non-static,
 * non-synthetic declared fields. toJson renders that result, and JSON or reflection failures
 * surface as IllegalArgumentException.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * 把Map、集合和简单的bean转成JSON字符串，bean的字段名即JSON键名
 */
public class JsonUtil {

	public static String toJson(Object obj) {
		return String.valueOf(wrap(obj));
	}

	private static Object wrap(Object obj) {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
			return obj;
		}
		try {
			if (obj instanceof Map) {
				JSONObject json = new JSONObject();
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
					json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
				}
				return json;
			}
			if (obj instanceof Collection) {
				JSONArray array = new JSONArray();
				for (Object item : (Collection<?>) obj) {
					array.put(wrap(item));
				}
				return array;
			}
			JSONObject json = new JSONObject();
			for (Field field : obj.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				json.put(field.getName(), wrap(field.get(obj)));
			}
			return json;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
