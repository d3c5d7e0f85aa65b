/*
 * Copies a bean's declared fields into an Android ContentValues by reflection. Each field's key is
 * its own name, or the name from its Column annotation, and fields marked Transient or holding
 * null are left out. The Class overload builds a fresh instance with the no-argument constructor
 * and copies its default values; the Object overload copies a live object. int, double, long and
 * their wrappers are reparsed from their string form, String and Date values are stored as
 * strings, and any other type is logged and skipped. Any exception is logged, and cv comes back
 * holding whatever was put before the failure.
 */
package com.zendefen.persistence;

import android.content.ContentValues;
import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class ContentValues2BeanMapping {
	private static final String TAG = "ContentValues2BeanMapping";

	/**
	 * The class is resolved again by name and needs an accessible no-argument constructor; if that
	 * fails, the exception is logged and cv is returned unchanged.
	 */
	public static Object bean2ContentValues(@SuppressWarnings("rawtypes") Class bean ,ContentValues cv) {
		try {
			String className = bean.getName();
			Class<?> c = Class.forName(className);
			Object obj = c.newInstance();
			// getDeclaredFields includes static fields but not inherited ones, so superclass
			// fields are never copied.
			Field[] fields = c.getDeclaredFields();
			// Makes private fields readable by f.get below.
			AccessibleObject.setAccessible(fields, true);
			for (Field f : fields) {
				// Matched by simple name, so for example java.util.Date and java.sql.Date both
				// give "Date".
				final String fieldTypeName = getFieldTypeName(f);
				final String fieldName = f.getName();
				String name = fieldName ;
				boolean fieldHasTransientAnnotation = f.isAnnotationPresent(Transient.class);
				if (!fieldHasTransientAnnotation) {
					boolean fieldHasAnnotation = f.isAnnotationPresent(Column.class);
					if(fieldHasAnnotation){
						Column columnName = f.getAnnotation(Column.class);
						String key = columnName.name();
						if(key!=null){
							name = key;
						}
					}
					// Null defaults are left out of cv, as in the other overload.
					Object value = f.get(obj);
					if (value == null) {
						continue;
					}
					if ("int".equals(fieldTypeName) || "Integer".equals(fieldTypeName)) {
						// The value round-trips through text, e.g. Integer 42 gives "42" and then
						// 42.
						int v = Integer.parseInt(String.valueOf(value));
						cv.put(name, v);
					} else if ("double".equals(fieldTypeName) || "Double".equals(fieldTypeName)) {
						double v = Double.parseDouble(String.valueOf(value));
						cv.put(name, v);
					} else if ("String".equals(fieldTypeName)) {
						String v = String.valueOf(value);
						cv.put(name, v);
					} else if ("long".equals(fieldTypeName)|| "Long".equals(fieldTypeName)) {
					    long v = Long.parseLong(String.valueOf(value));
						cv.put(name, v);
					} 
				
					else if ("Date".equals(fieldTypeName)) {
						// Stored as Date.toString text, not as a number of milliseconds.
						String v = String.valueOf(value);
						cv.put(name, v);
				
					
						
					} else {
						// The field is skipped and the loop goes on with the next one.
						Log.e(TAG, "目前未支持的数据类型： "+fieldTypeName);
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the loop; keys already put stay in cv.
			Log.e(TAG, e.getMessage(), e);
		}
		return cv;
	}
	/**
	 * A null bean throws inside the try, so it is only logged and cv is returned unchanged.
	 */
	public static Object bean2ContentValues(Object bean,ContentValues cv) {
		try {
			Class c = bean.getClass();
			Field[] fields = c.getDeclaredFields();
			AccessibleObject.setAccessible(fields, true);
			for (Field f : fields) {
				final String fieldTypeName = getFieldTypeName(f);
				final String fieldName = f.getName();
				String name = fieldName ;
				boolean fieldHasTransientAnnotation = f.isAnnotationPresent(Transient.class);
				if (!fieldHasTransientAnnotation) {
					boolean fieldHasAnnotation = f.isAnnotationPresent(Column.class);
					if(fieldHasAnnotation){
						Column columnName = f.getAnnotation(Column.class);
						String key = columnName.name();
						if(key!=null){
							name = key;
						}
					}
					Object value = f.get(bean);
					if(value!=null){
						if ("int".equals(fieldTypeName) || "Integer".equals(fieldTypeName)) {
							int v = Integer.parseInt(String.valueOf(value));
							cv.put(name, v);
						} else if ("double".equals(fieldTypeName) || "Double".equals(fieldTypeName)) {
							double v = Double.parseDouble(String.valueOf(value));
							cv.put(name, v);
						} else if ("String".equals(fieldTypeName)) {
							String v = String.valueOf(value);
							cv.put(name, v);
						} else if ("long".equals(fieldTypeName) || "Long".equals(fieldTypeName)) {
						    long v = Long.parseLong(String.valueOf(value));
							cv.put(name, v);
						}
					
						else if ("Date".equals(fieldTypeName)) {
							String v = String.valueOf(value);
							cv.put(name, v);
							
						} else {
							// This overload also logs the field's key, which makes a skipped field
							// easier to find.
							Log.e(TAG, "目前未支持的数据类型字段： "+name);
							Log.e(TAG, "目前未支持的数据类型： "+fieldTypeName);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return cv;
	}
	/**
	 * The simple name of the declared type, e.g. "int", "Integer", "String" or "Date".
	 */
	private static String getFieldTypeName(Field f) {
		return f.getType().getSimpleName();
	}

	
	
	
	/**
	 * Maps the type name to exactly one parameter class, so getMethod finds only a public setter
	 * whose parameter type matches exactly; any other name throws a RuntimeException.
	 */
	private static Method obtainSetMethod(@SuppressWarnings("rawtypes") Class bean, String methodName, String parameterTypes) throws Exception {
		Method method = null;
		Log.e(TAG, "para " + parameterTypes);
		if ("int".equals(parameterTypes)) {
			method = bean.getMethod(methodName, int.class);
		} else if ("Integer".equals(parameterTypes)) {
			method = bean.getMethod(methodName, Integer.class);
		} else if ("double".equals(parameterTypes)) {
			method = bean.getMethod(methodName, double.class);
		} else if ("Double".equals(parameterTypes)) {
			method = bean.getMethod(methodName, Double.class);
		} else if ("long".equals(parameterTypes)) {
			method = bean.getMethod(methodName, long.class);
		} else if ("Long".equals(parameterTypes)) {
			method = bean.getMethod(methodName, Long.class);
		} else if ("String".equals(parameterTypes)) {
			method = bean.getMethod(methodName, String.class);
		} else if ("Date".equals(parameterTypes)) {
			method = bean.getMethod(methodName, Date.class);
		} else {
			throw new RuntimeException("目前不支持的数据类型 ： " + parameterTypes);
		}
		return method;
	}

	public static String obtainGetMethodName(String fieldName) throws Exception {
		return obtainMethodName("get", fieldName);
	}

	private static String obtainSetMethodName(String fieldName) throws Exception {
		return obtainMethodName("set", fieldName);
	}

	/**
	 * e.g. prefix "get" and field "name" give "getName".
	 */
	private static String obtainMethodName(String prefix, String fieldName) throws Exception {
		final StringBuilder sb = new StringBuilder(prefix);
		sb.append(toUpperFirstCharacter(fieldName));
		return sb.toString();
	}

	private static String toUpperFirstCharacter(String fieldName) throws Exception {
		byte[] items = fieldName.getBytes();
		// Shifts the first byte by the distance between 'a' and 'A': 'n' (110) minus 97 plus 65
		// gives 78, 'N', so "name" becomes "Name"; an empty name has no byte 0 and throws.
		items[0] = (byte) ((char) items[0] - 'a' + 'A');
		return new String(items);
	}
}
