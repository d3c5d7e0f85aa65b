/*
 * Converts between plain Java maps and collections and org.json trees, in both directions.
 * object2Json hands its work to the recursive toJson. toJson turns each Map into a JSONObject with
 * stringified keys, turns each Collection into a JSONArray, and leaves every other value to
 * JSONObject.wrap. Any failure comes back as MAdaptorException. json2Object walks the other way
 * through toObject, which gives HashMap, ArrayList and Java null for JSONObject.NULL.
 */
package com.zendefen.madaptor.common;

import com.zendefen.gkjy.common.MAdaptorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对象与json的互相转换
 */
public class JsonUtil {

	/**
	 * Map对象转换为json，值中的Map、List递归转换
	 * 
	 * @param obj
	 *            Map对象
	 * @return json对象
	 * @throws MAdaptorException
	 *             转换异常
	 */
	public static JSONObject object2Json(Object obj) throws MAdaptorException {
		if (obj == null) {
			return null;
		}
		try {
			// When obj is a Collection, toJson returns a JSONArray, so this cast throws
			// ClassCastException, and the catch below turns that into MAdaptorException.
			return (JSONObject) toJson(obj);
		} catch (Exception e) {
			throw new MAdaptorException("对象转换json异常", e);
		}
	}

	private static Object toJson(Object obj) throws Exception {
		if (obj instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
				// String.valueOf turns a null key into the text "null", and each value is
				// converted recursively before it is stored.
				json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
			}
			return json;
		} else if (obj instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object o : (Collection<?>) obj) {
				array.put(toJson(o));
			}
			return array;
		} else {
			return JSONObject.wrap(obj);
		}
	}

	/**
	 * json转换为对象，JSONObject转为Map，JSONArray转为List
	 * 
	 * @param json
	 *            json对象
	 * @return Map对象
	 */
	public static Object json2Object(JSONObject json) {
		return toObject(json);
	}

	private static Object toObject(Object obj) {
		if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject) obj;
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toObject(json.opt(key)));
			}
			return map;
		} else if (obj instanceof JSONArray) {
			JSONArray array = (JSONArray) obj;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toObject(array.opt(i)));
			}
			return list;
		} else if (obj == JSONObject.NULL) {
			return null;
		}
		return obj;
	}
}
