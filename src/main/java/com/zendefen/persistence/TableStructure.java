/*
 * Creates the music table in the given database by queuing one fixed create statement in a new
 * SQLiteManager and committing it at once.
 */
package com.zendefen.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库的表的结构类
 * 
 */
public class TableStructure {

	/**
	 * log TAG
	 */
	private static final String TAG = "TableStructure";

	/**
	 * SQL创建脚本语句
	 */
	// 建表 音乐PO
	private static final String sql1 = "create table music(type_id varchar(50),music_id varchar(50),name varchar(50),url varchar(200),size varchar(20),time NUMERIC ,local INTEGER,play INTEGER, path varchar(200),download_count INTEGER,praise INTEGER,price varchar(50),depict TEXT,download INTEGER,enqueue_time long)";

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		SQLiteManager sqlite = new SQLiteManager(db);
		sqlite.createTable(sql1);
		// The statement has no IF NOT EXISTS, so commit throws if a music table already exists.
		sqlite.commit();
	}

}
