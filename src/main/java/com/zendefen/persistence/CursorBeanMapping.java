/*
 * Maps each cursor row to a new bean by reflection. For every non-static declared field it looks
 * up the column named by @Column, or by the field name, and sets the value according to the
 * field's type. The bean needs a no-argument constructor that newInstance can reach. The caller
 * keeps ownership of the cursor.
 */
package com.zendefen.persistence;

import android.database.Cursor;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cursor转换为bean列表，列名取@Column的name，没有时取字段名。游标不在这里关闭
 */
public class CursorBeanMapping {

	public static <T> List<T> cursor2List(Cursor cursor, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Field[] fields = clazz.getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		try {
			// Reading starts from the cursor's current position, so a fresh cursor is read from
			// its first row.
			while (cursor.moveToNext()) {
				T obj = clazz.newInstance();
				for (Field f : fields) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					String name = f.getName();
					if (f.isAnnotationPresent(Column.class)) {
						name = f.getAnnotation(Column.class).name();
					}
					// 查询结果中没有的列跳过
					int index = cursor.getColumnIndex(name);
					// Missing columns and SQL NULLs leave the field at its default value.
					if (index == -1 || cursor.isNull(index)) {
						continue;
					}
					// Field types not listed here, such as boolean, are left at their defaults.
					String type = f.getType().getSimpleName();
					if ("String".equals(type)) {
						f.set(obj, cursor.getString(index));
					} else if ("int".equals(type) || "Integer".equals(type)) {
						f.set(obj, cursor.getInt(index));
					} else if ("double".equals(type) || "Double".equals(type)) {
						f.set(obj, cursor.getDouble(index));
					} else if ("long".equals(type) || "Long".equals(type)) {
						f.set(obj, cursor.getLong(index));
					} else if ("Date".equals(type)) {
						// bean2ContentValues按Date.toString()保存
						f.set(obj, new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
								Locale.US).parse(cursor.getString(index)));
					}
				}
				list.add(obj);
			}
		} catch (Exception e) {
			// Any reflection, access or date-parsing error stops the whole mapping with an
			// unchecked exception.
			throw new RuntimeException("cursor转换bean异常", e);
		}
		return list;
	}
}
