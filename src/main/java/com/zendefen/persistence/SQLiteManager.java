/*
 * Wraps a SQLiteDatabase and queues schema statements instead of running them. The table methods
 * only append SQL text to one of two lists, and nothing reaches the database until commit. commit
 * runs every queued create or drop statement first, then every alter statement, and then empties
 * both lists. The static helpers create, open, check and delete database files, adding ".db3" to
 * any name that lacks it.
 */
package com.zendefen.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SQLite数据库操作的封装
 * 
 */
public class SQLiteManager {

	private static final String TAG = "SQLiteManager";

	/**
	 * Fixed directory for createDatabase and openDataBase; dbExist and dropDatabase resolve names
	 * through the Context instead, so they only agree when the Context's database directory is
	 * this path.
	 */
	private static String DB_PATH = "/data/data/fenrinex.com/databases/";

	/**
	 * Holds both create and drop statements, so they run in the order they were registered, and
	 * all of them run before any alter statement.
	 */
	private List<String> createTableSql = new ArrayList<String>();

	private List<String> alterTableSql = new ArrayList<String>();

	private SQLiteDatabase db;

	/**
	 * 初始化SQLiteManager对象, 以传入参数SQLiteDatabase对象初始化
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 */
	public SQLiteManager(SQLiteDatabase db) {
		// The locale is set before the handle is stored, so every statement run through this
		// manager uses it.
		db.setLocale(Locale.CHINA);
		this.db = db;
	}

	public void setCreateTableSql(List<String> createTableSql) {
		// The caller's list itself is kept, so later createTable calls append to it and commit
		// clears it.
		this.createTableSql = createTableSql;
	}

	
	public static boolean dbExist(Context ctx, String dbName) {
		// e.g. "music" becomes "music.db3", while "music.db3" is left as it is.
		if (!dbName.endsWith(".db3")) {
			dbName += ".db3";
		}
		File dbFile = ctx.getDatabasePath(dbName);
		return dbFile.exists();
	}

	/**
	 * 创建数据库
	 * 
	 * @param dataBaseName
	 *            库名 ,不以.db3结尾时自动补上.db3
	 * @return SQLiteDatabase实例
	 */
	public static SQLiteDatabase createDatabase(String dataBaseName) {

		if (!dataBaseName.endsWith(".db3")) {
			dataBaseName += ".db3";
		}

		File dir = new File(DB_PATH);
		if (!dir.exists()) {
			// 不存在，创建
			dir.mkdir();
		}

		return SQLiteDatabase.openOrCreateDatabase(DB_PATH + dataBaseName, null);

	}

	/**
	 * 删除数据库
	 * 
	 * @param context
	 *            上下文
	 * @param dataBaseName
	 *            数据库名称
	 */
	public static void dropDatabase(Context context, String dataBaseName) {
		if (!dataBaseName.endsWith(".db3")) {
			dataBaseName += ".db3";
		}
		context.deleteDatabase(dataBaseName);
	}

	/**
	 * 创建表
	 * 
	 * @param sql
	 *            Sql语句
	 */
	public void createTable(String sql) {
		createTableSql.add(sql);
	}

	/**
	 * 删除表
	 * 
	 * @param tableName
	 *            表名
	 */
	public void dropTable(String tableName) {
		String sql = "DROP TABLE IF EXISTS " + tableName;
		createTableSql.add(sql);
	}

	/**
	 * 创建表
	 * 
	 * @param table
	 *            数据库表对象
	 */
	public void createTable(Table table) {
		String sql = table.toSqlString();
		createTableSql.add(sql);
	}

	/**
	 * 修改表
	 * 
	 * @param sql
	 *            sql语句
	 */
	public void alterTable(String sql) {
		alterTableSql.add(sql);
	}

	/**
	 * 表重命名
	 * 
	 * @param srcTableName
	 *            原表名
	 * @param target
	 *            目标表名
	 */
	public void renameTable(String srcTableName, String target) {
		String sql = "alter table " + srcTableName + " rename to " + target;
		alterTableSql.add(sql);
	}

	/**
	 * 增加字段
	 * 
	 * @param tableName
	 *            表名
	 * @param field
	 *            字段对象
	 */
	public void addField(String tableName, com.zendefen.persistence.Field field) {
		// e.g. table "t" with a Field("age", FIELD_TYPE_INTEGER, 0) gives "ALTER table t ADD
		// COLUMN age INT"; a length of 0 adds no brackets.
		String sql = "ALTER table " + tableName + " ADD COLUMN "
				+ field.toSqlString();
		alterTableSql.add(sql);
	}

	/**
	 * 执行已登记的建表和修改表语句
	 * 
	 * @throws SQLException
	 *             数据库已关闭时抛出
	 */
	public void commit() {
		Log.i(TAG, "db is open ? " + db.isOpen());

		// A closed database throws before any statement runs, and both queues are kept.
		if (!db.isOpen()) {
			Log.i(TAG, "db is closed");
			throw new android.database.SQLException("db is closed");
		}

		for (String sql : createTableSql) {
			// If a statement fails, the exception leaves commit, later statements do not run and
			// the lists are not cleared, so a second commit runs the earlier ones again.
			db.execSQL(sql);
		}
		for (String sql : alterTableSql) {
			db.execSQL(sql);
		}
		// Each statement runs once: a later commit runs only those registered after this one.
		createTableSql.clear();
		alterTableSql.clear();
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 *            sql语句
	 */
	public void execute(String sql) {

		try {
			// Unlike commit, a failure here is only logged and the caller does not see it.
			db.execSQL(sql);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 关闭数据库连接
	 */
	public void close() {
		// Closes the wrapped handle; the manager keeps the reference, so a later commit throws
		// because the database is closed.
		close(db);
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @param db
	 *            db对象
	 */
	public void close(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	private static SQLiteDatabase openDB(String filePath) {
		SQLiteDatabase db = null;
		try {
			// Creates the file if it is missing, opens it read-write and turns off localized
			// collators.
			int flags = SQLiteDatabase.CREATE_IF_NECESSARY
					| SQLiteDatabase.OPEN_READWRITE;
			flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
			db = SQLiteDatabase.openDatabase(filePath, null, flags);
		} catch (Throwable e) {
			// On any failure the error is logged and null is returned, so callers must check for
			// null.
			Log.e(TAG, "openDatabase error:" + e.getMessage());
		}
		return db;
	}

	public static SQLiteDatabase openDataBase(String dataBaseName) {
		if (!dataBaseName.endsWith(".db3")) {
			dataBaseName += ".db3";
		}
		return openDB(DB_PATH + dataBaseName);
	}

}
