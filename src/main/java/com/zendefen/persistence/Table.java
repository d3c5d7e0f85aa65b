/*
 * Builds a CREATE TABLE statement from a table name and its field definitions joined by commas.
 * For example, table music with two fields gives CREATE TABLE music(a,b), where a and b are each
 * field's own SQL.
 */
package com.zendefen.persistence;

import java.util.List;

/**
 * 数据表对象
 * 
 */
public class Table {

	// 表名
	private String name;

	// 字段
	private List<Field> fields;

	public Table(String name, List<Field> fields) {
		this.name = name;
		this.fields = fields;
	}

	/**
	 * 转化为建表sql语句
	 * 
	 * @return 建表sql
	 */
	public String toSqlString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + name + "(");
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(fields.get(i).toSqlString());
		}
		sb.append(")");
		return sb.toString();
	}
}
