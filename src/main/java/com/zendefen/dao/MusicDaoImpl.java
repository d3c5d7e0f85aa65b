/*
 * Stores Music records in a local table through BaseDao helpers. Writes copy a Music bean into
 * ContentValues. Reads query a fixed column list and map the cursor rows back into Music objects
 * through CursorBeanMapping. Update, delete and lookup match rows by music_id. The cursor-based
 * reads close their cursor in finally and return null after a caught exception, so callers must
 * handle null as well as an empty list.
 */
package com.zendefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zendefen.music.bean.Music;
import com.zendefen.persistence.BaseDao;
import com.zendefen.persistence.ContentValues2BeanMapping;
import com.zendefen.persistence.CursorBeanMapping;

import java.util.List;

public class MusicDaoImpl extends BaseDao<Music> implements MusicDao {

	private static final String TAG = "MusicDaoImpl";

	public MusicDaoImpl(Context context) {
		super(context);
	}

	@Override
	public void save(Music music) {
		ContentValues values = new ContentValues();
		// Fills values from the bean through the shared mapping helper; update uses the same call,
		// so both writes store the same set of columns.
		ContentValues2BeanMapping.bean2ContentValues(music, values);
		super.insert(music, values);
	}

	@Override
	public void update(Music music) {
		ContentValues values = new ContentValues();
		ContentValues2BeanMapping.bean2ContentValues(music, values);
		String whereClause = "music_id=?";
		// The bean's id is bound as a selection argument instead of being joined into the clause,
		// so quotes inside an id cannot change the SQL.
		String[] whereValue = { music.getMusicId() };
		super.update(getEntityName(), values, whereClause, whereValue);
	}

	@Override
	public void delete(String musicId) {
		String whereClause = "music_id=?";
		String[] whereValue = { musicId };
		super.delete(getEntityName(), whereClause, whereValue);
	}

	@Override
	public void deleteAll() {
		// A null where clause and null arguments select every row of the entity's table.
		super.delete(getEntityName(), null, null);
	}

	@Override
	public List<Music> loadAll() {
		Cursor curs = null;
		try {
			String[] columns = new String[] { "type_id", "music_id", "name",
					"url", "size", "time", "local", "path" };
			String selection = null;
			String[] selectionArgs = null;
			curs = super.query(getEntityName(), columns, selection,
					selectionArgs);
			// The cursor is read fully into the list here, before the finally block closes it.
			return CursorBeanMapping.cursor2List(curs, Music.class);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage(), e);
			// Failures are logged at info level and reported as null, not as an empty list.
			return null;
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
	}

	@Override
	public Music findById(String id) {
		Cursor curs = null;
		try {
			String[] columns = new String[] { "type_id", "music_id", "name",
					"url", "size", "time", "local", "path" };
			String selection = "music_id=?";
			String[] selectionArgs = new String[] { id };
			curs = super.query(getEntityName(), columns, selection,
					selectionArgs);
			List<Music> list = CursorBeanMapping.cursor2List(curs, Music.class);
			// Only the first matching row is returned; an id with no row, or a caught exception,
			// falls through to the null return below.
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
		return null;
	}

	@Override
	public List<Music> queryByLocal(int local) {
		Cursor curs = null;
		try {
			String[] columns = new String[] { "type_id", "music_id", "name",
					"url", "size", "time", "local", "path" };
			String selection = "local=?";
			// Selection arguments are strings, so the int is passed as its decimal text, e.g. 1
			// becomes "1".
			String[] selectionArgs = new String[] { String.valueOf(local) };
			curs = super.query(getEntityName(), columns, selection,
					selectionArgs);
			return CursorBeanMapping.cursor2List(curs, Music.class);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
		return null;
	}
	
	@Override
	public List<Music> playList(int play){
		Cursor curs = null;
		try {
			String[] columns = new String[] { "type_id", "music_id", "name",
					"url", "size", "time", "local", "path","price"};
			// This read filters on play, adds price to the columns and returns the newest enqueued
			// rows first.
			String selection = "play=?";
			String sortOrder = "enqueue_time desc";
			String[] selectionArgs = new String[] { String.valueOf(play) };
			curs = super.query(getEntityName(), columns, selection,
					selectionArgs,sortOrder);
			return CursorBeanMapping.cursor2List(curs, Music.class);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
		return null;
	}

	@Override
	public List<Music> queryMusicList(String typeId, Integer startPage,
			Integer pageSize) {
		List<Music> list = null;
		try {
			Class<Music> clazz = Music.class;
			String table = getEntityName();
			String[] columns = new String[] { "type_id", "music_id", "name",
					"url", "size", "time", "local", "path","download","price" };
			String selection = "type_id=?";
			String[] selectionArgs = new String[] { typeId };
			String orderBy = "music_id desc";
			// BaseDao.queryList applies startPage and pageSize and builds the list itself, so no
			// cursor is opened or closed in this method.
			list = super.queryList(clazz, table, columns, selection,
					selectionArgs, orderBy, startPage, pageSize);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Stays null if queryList throws.
		return list;
	}

}
