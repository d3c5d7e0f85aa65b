/*
 * Turns each row of a Cursor into a JSONObject that maps each column name to its string value,
 * collected in a JSONArray in cursor order; an empty cursor gives an empty array.
 */
package com.zendefen.persistence;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cursor2JSONObjectMapping {
	
	public static JSONArray cursor2JSONObject(Cursor cur) {
		// 生成一个容纳所有记录的JSONArray结果集对象
		JSONArray fullresult = new JSONArray();
		// 如果游标cur指向ResultSet的第一行 moveToFirst()返回false表示查询结果为空
		if (cur.moveToFirst()) {
			String colName;
			String colVal;
			// 所有的列都添加完后，就把它装到JSONArray对象了，
			// 记得，在添加完以后（结果集中的一行），要添加一个新的对象
			JSONObject result;
			// 先要得到cursor的字段数
			int colCount = cur.getColumnCount();
			do {
				result = new JSONObject();
				try {
					for (int i = 0; i < colCount; i++) {
						colName = cur.getColumnName(i);
						// Every column is read as a string, so numbers come out as text; for a
						// null cell JSONObject.put stores no key.
						colVal = cur.getString(i);
						result.put(colName, colVal);
					}
					fullresult.put(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cur.moveToNext());

		}
		return fullresult;
	}

}
