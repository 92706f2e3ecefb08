/*
 * Owns the SDK's SQLite database, opening it lazily and caching the connection in a static field
 * that every SqlHelper instance shares. Insert, replace and delete run under a static lock. On
 * creation, and on any version change, the known tables are dropped and rebuilt, so stored logs,
 * policies and constants are discarded on upgrade.
 */
package tcy.log.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tcy.log.sdk.AppContext;
import tcy.log.sdk.util.CommonUtils;
import tcy.log.sdk.util.Logger;

final class SqlHelper extends SQLiteOpenHelper {

	public SqlHelper() {
		// SQLiteOpenHelper compares this version number with the one stored in the database file.
		// A different number triggers onUpgrade, which drops and recreates every table.
		this(AppContext.getContext(), 2016060801);
	}

	public SqlHelper(Context context, int dbVersion) {
		this(context, null, dbVersion);
	}

	public SqlHelper(Context context, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int dbVersion) {
		super(context, "tcy_log_sdk_db", factory, dbVersion);
	}

	private void closeDatabase() {
		try {
			if ((database != null) && database.isOpen()) {
				database.close();
				Logger.log("关闭sqlite");
			}
		} catch (Exception exception) {
			Logger.log("关闭sqlite发生异常：%s", CommonUtils.stackTraceToString(exception));
		}
	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL("create table log20160601(id Integer not null PRIMARY KEY AUTOINCREMENT, etype int, log blob)");
		db.execSQL("create table policy(key varchar(128) primary key, value bigint)");
		db.execSQL("create table constant(key varchar(64) primary key, value varchar(128))");
	}

	/**
	 * Reopens through getWritableDatabase when the cached connection is missing or has been
	 * closed, for example after finalize on any instance closed the shared connection.
	 */
	private SQLiteDatabase getDatabase() {
		if ((database == null) || !database.isOpen())
			database = getWritableDatabase();
		return database;
	}

	public void delete(String tn, String where, String[] args) {
		synchronized (lock) {
			getDatabase().delete(tn, where, args);
		}
	}

	private void dropTables(SQLiteDatabase db) {
		// Also drops a table named log, which createTables does not create.
		db.execSQL("drop table if exists log");
		db.execSQL("drop table if exists log20160601");
		db.execSQL("drop table if exists policy");
		db.execSQL("drop table if exists constant");
	}

	@Override
	public void finalize() throws Throwable {
		try {
			super.finalize();
		} catch (Exception e) {
			Logger.log("SqlHelper finalize发生异常：%s", CommonUtils.stackTraceToString(e));
		}
		// Closes the static connection that all instances share. The next write or query reopens
		// it through getDatabase.
		closeDatabase();
	}

	/**
	 * Holds both this object's monitor and the static lock, so it is also serialised against
	 * delete.
	 */
	public synchronized void insert(String tn, ContentValues values) {
		synchronized (lock) {
			getDatabase().insert(tn, null, values);
		}
	}

	public Cursor query(String tn, String[] cols) {
		return queryFiltered(tn, cols, null, null, null);
	}

	public Cursor queryFiltered(String tn, String[] cols, String where, String[] args, String orderBy) {
		// Reads take neither lock. The returned Cursor stays open until the caller closes it, as
		// each DAO does after reading.
		return getDatabase().query(tn, cols, where, args, null, null, orderBy, null);
	}

	public Cursor queryOrdered(String tn, String[] cols, String orderBy) {
		return queryFiltered(tn, cols, null, null, orderBy);
	}

	public synchronized void replace(String tn, ContentValues values) {
		synchronized (lock) {
			getDatabase().replace(tn, null, values);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		dropTables(db);
		createTables(db);
		Logger.log("执行了sqlite onCreate方法");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {
		// Upgrade reuses onCreate, so the tables are dropped and recreated empty rather than
		// migrated.
		onCreate(db);
		Logger.log("执行了sqlite onUpgrade方法");
	}

	private static final Object lock = new Object();
	private static SQLiteDatabase database = null;

}
