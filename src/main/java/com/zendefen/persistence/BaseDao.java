/*
 * Generic SQLite access for one entity type, backed by a single helper shared by every DAO in the
 * process. The constructor creates the helper on first use or when the application context
 * changes, and then opens a writable database. Creating a new database builds its tables in
 * onCreate. Subclasses fix T through their generic superclass, and getEntityName reads it to find
 * the table. The other methods pass table names and clauses straight to SQLiteDatabase, and
 * queryList maps paged raw-query rows to beans.
 */
package com.zendefen.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * DAO基类，表名取实体的@Entity(name)，没有时取类名小写
 */
public class BaseDao<T> {

	// 数据库名
	private static final String DB_NAME = "gkjy.db3";

	private static final int DB_VERSION = 1;

	// 同一应用共用一个数据库
	private static SQLiteOpenHelper helper;
	private static Context appContext;

	private SQLiteDatabase db;

	public BaseDao(Context context) {
		synchronized (BaseDao.class) {
			// Application contexts are compared by identity; a different one replaces the helper
			// for every later DAO.
			if (helper == null || appContext != context.getApplicationContext()) {
				appContext = context.getApplicationContext();
				helper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {

					@Override
					public void onCreate(SQLiteDatabase db) {
						// 首次创建数据库时建表
						TableStructure.createTable(db);
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
			// Each DAO keeps its own reference to the writable database of the helper current at
			// construction.
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 实体对应的表名
	 */
	public String getEntityName() {
		// Requires a subclass such as class MusicDao extends BaseDao<Music>. A plain new
		// BaseDao<Music>(ctx) has Object as its superclass, so this cast throws.
		Class<?> clazz = (Class<?>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null && entity.name().length() > 0) {
			return entity.name();
		}
		// Without a non-empty @Entity name, Music maps to the table music.
		return clazz.getSimpleName().toLowerCase(Locale.US);
	}

	public long insert(T entity, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(getEntityName(), null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * whereClause为null时删除全部
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return query(table, columns, selection, selectionArgs, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * 分页查询，从第start条开始最多取pageSize条
	 */
	public List<T> queryList(Class<T> clazz, String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy, Integer start, Integer pageSize) {
		// Example: start 20 and pageSize 10 append LIMIT 10 OFFSET 20. Both values are bound after
		// the selection args, so they fill the last two placeholders.
		String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection,
				null, null, orderBy, null) + " LIMIT ? OFFSET ?";
		List<String> args = new ArrayList<String>();
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		args.add(String.valueOf(pageSize));
		args.add(String.valueOf(start));
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			// The cursor is closed here even when mapping throws.
			return CursorBeanMapping.cursor2List(cursor, clazz);
		} finally {
			cursor.close();
		}
	}
}
