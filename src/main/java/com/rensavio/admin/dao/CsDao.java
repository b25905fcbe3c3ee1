package com.rensavio.admin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.utils.AnnotationUtil;
import com.rensavio.admin.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Local store of domain objects: one SQLite table per class, named after it, holding each
 * object's JSON under its key, so what the services keep is there again after a restart.
 */
public class CsDao extends SQLiteOpenHelper {

	/**
	 * Made on first use in database(), under the class lock.
	 */
	static CsDao helper;

	CsDao(Context context) {
		// Version 1, so onUpgrade is not called until this number is raised.
		super(context, "chef_admin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are created on first use of each class
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized so two threads get one helper. Every call runs CREATE TABLE IF NOT EXISTS, so a
	 * class gets its table the first time it is loaded or stored.
	 */
	static synchronized SQLiteDatabase database(Class<?> c) {
		if (helper == null) {
			helper = new CsDao(JCAApplication.appContext);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(c)
				+ " (_id TEXT PRIMARY KEY, json TEXT)");
		return db;
	}

	// quoted, since a class name such as Order is an SQL word
	static String table(Class<?> c) {
		return "\"" + c.getSimpleName() + "\"";
	}

	public static <T> List<T> loadAll(Class<T> c) {
		List<T> objs = new ArrayList<T>();
		Cursor cursor = database(c).query(table(c), new String[] { "json" },
				null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				objs.add(JsonUtil.objectFromJson(c, new JSONObject(cursor.getString(0))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objs;
	}

	public static void add(Object obj) {
		try {
			// Inserts, or replaces the row with the same key.
			database(obj.getClass()).insertWithOnConflict(table(obj.getClass()), null,
					values(obj), SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reset(Object obj) {
		try {
			// Changes nothing when no row has this key; add() is the call that creates one.
			database(obj.getClass()).update(table(obj.getClass()), values(obj), "_id = ?",
					new String[] { AnnotationUtil.getKeyValue(obj) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void remove(Object obj) {
		try {
			database(obj.getClass()).delete(table(obj.getClass()), "_id = ?",
					new String[] { AnnotationUtil.getKeyValue(obj) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static ContentValues values(Object obj) throws Exception {
		ContentValues values = new ContentValues();
		// The key is kept beside the JSON so that update and delete can match on _id.
		values.put("_id", AnnotationUtil.getKeyValue(obj));
		values.put("json", JsonUtil.dbDataFromObject(obj).toString());
		return values;
	}
}
