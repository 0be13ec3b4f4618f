/*
 * Creates the app's SQLite file with its settings and shop tables, and opens it read-only for
 * queries. createDataBase has to run before openDataBase. It makes the file through the helper's
 * onCreate, closes it, and then has GlobalFunction.loadLocalJSONFile fill in the shops. close
 * shuts both the read-only handle and the helper's own connection.
 */
package org.bellavex.hkfoodar;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's SQLite database: tbl_setting (one row) and shop_database, which is filled from
 * assets/hkfood.json the first time the database is created.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hkfood.db";
	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * First run only: creates the tables and loads the shops. loadLocalJSONFile calls back here,
	 * and by then the database exists, so the load runs once.
	 */
	public void createDataBase() throws IOException {
		if (mContext.getDatabasePath(DB_NAME).exists()) return;
		// Opening for writing makes SQLite create the file and run onCreate.
		getWritableDatabase();
		// Closed before loading, so the loader works with its own connection.
		close();
		if (!GlobalFunction.loadLocalJSONFile(mContext)) {
			// Deleting the file on failure lets the next createDataBase start over from scratch.
			mContext.deleteDatabase(DB_NAME);
			throw new IOException("Unable to load hkfood.json");
		}
	}

	public boolean openDataBase() throws SQLException {
		// Read-only: writes through this handle fail.
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One settings row of zeros, which is the version and ad_time a fresh install starts from.
		db.execSQL("CREATE TABLE tbl_setting (version INTEGER, data_version INTEGER, ad_time INTEGER)");
		db.execSQL("INSERT INTO tbl_setting (version, data_version, ad_time) VALUES (0, 0, 0)");
		db.execSQL("CREATE TABLE shop_database (shop_id TEXT, shop_name_cht TEXT, shop_name_eng TEXT, tel TEXT,"
				+ " address_cht TEXT, address_eng TEXT, lng REAL, lat REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
