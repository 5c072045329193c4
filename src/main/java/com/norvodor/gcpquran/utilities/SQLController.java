/*
 * Wraps one SQLite database file with a bookmarks table, created on first open with a unique,
 * non-null ayah key. Callers construct it, call open() before any query and close() afterwards;
 * open returns this so the two can be chained. The ayah column holds the "surah:ayah" key, which
 * isBookmarked and delete match through a bound parameter.
 */
package com.norvodor.gcpquran.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks table. fetch returns _id, then the "surah:ayah" key, the translation and the
 * notes, the column order that Bookmark.populateData reads.
 */
public class SQLController {

	private static final String TABLE = "bookmarks";
	private SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;

	public SQLController(Context context) {
		dbHelper = new SQLiteOpenHelper(context, "bookmarks.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// UNIQUE on ayah lets the database itself refuse a second row for the same key.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " ayah TEXT UNIQUE NOT NULL, translation TEXT, notes TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public SQLController open() {
		// Opens or creates the file; fields used by later calls stay null until this runs.
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public void insert(String ayah, String translation, String notes) {
		ContentValues values = new ContentValues();
		values.put("ayah", ayah);
		values.put("translation", translation);
		values.put("notes", notes);
		// SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, so a
		// duplicate key leaves the first row as it is.
		database.insert(TABLE, null, values);
	}

	public Cursor fetch() {
		// Ordered by _id, so bookmarks list in the order they were saved.
		return database.query(TABLE, new String[] { "_id", "ayah", "translation",
				"notes" }, null, null, null, null, "_id");
	}

	public void delete(String ayah) {
		database.delete(TABLE, "ayah = ?", new String[] { ayah });
	}

	public boolean isBookmarked(String ayah) {
		// True for any count above zero; the UNIQUE key keeps the count at 0 or 1.
		return DatabaseUtils.queryNumEntries(database, TABLE, "ayah = ?", new String[] { ayah }) > 0;
	}
}
