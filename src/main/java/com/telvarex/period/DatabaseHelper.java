/*
 * Opens the MenstruacionDB SQLite database at schema version 10 with three tables: Params holds
 * key/integer pairs, and Days and Notes are keyed by an integer date. Any version upgrade drops
 * and recreates all three tables, discarding their rows.
 */
package com.telvarex.period;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	final String createParamsSql = "CREATE TABLE Params (key VARCHAR, value INTEGER)";
	final String createDaysSql = "CREATE TABLE Days (date INTEGER, type VARCHAR)";
	final String createNotesSql = "CREATE TABLE Notes (date INTEGER, content VARCHAR)";
	
	/**
	 * Each table is dropped before it is created, so this also works when a table does not exist
	 * yet.
	 */
	public void recreateTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS Params");
		db.execSQL(createParamsSql);
		
		db.execSQL("DROP TABLE IF EXISTS Days");
		db.execSQL(createDaysSql);
		
		db.execSQL("DROP TABLE IF EXISTS Notes");
		db.execSQL(createNotesSql);
	}

	public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, "MenstruacionDB", factory, 10);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createParamsSql);
		db.execSQL(createDaysSql);
		db.execSQL(createNotesSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		recreateTables(db);
	}
}
