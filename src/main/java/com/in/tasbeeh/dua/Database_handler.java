/*
 * Stores tasbeeh entries in one SQLite table, one row per entry keyed by tid, with the title,
 * subtitle, running counter and target count. Every read or write method opens the database, runs
 * its one statement and closes it, so no connection is kept between calls. Rows travel as
 * HashMap<String,String> keyed by MainActivity's column-name constants, which must match the
 * column names in the CREATE TABLE statement. Raising DATABASE_VERSION runs onUpgrade, which drops
 * the table and so discards all saved entries and counts.
 */
package com.in.tasbeeh.dua;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/*****
 * If u want to change table coulmns after publish then u have to change
 * database version 
 */
public class Database_handler extends SQLiteOpenHelper {
	/**
	 * Changing this number on an installed copy triggers onUpgrade, which drops the table and
	 * recreates it empty.
	 */
	private static final int DATABASE_VERSION = 2;
	private static String DATABASE_NAME = "tasbeeh";

	// tables
	private static String table_tasbeeh = "table_tasbeeh";

	public Database_handler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// All columns but tid are VARCHAR, so counter and tobeCount come back as strings that
			// callers parse with Integer.valueOf. A failure here is only logged, and the table is
			// then absent for the later queries.
			db.execSQL("CREATE TABLE " + table_tasbeeh
					+ " (tid int Primary key,"
					+ "title VARCHAR,subtitle VARCHAR,counter VARCHAR,"
					+ "tobeCount VARCHAR);");
		} catch (Exception e) {
			Log.e("Exception ", e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + table_tasbeeh);
		// Create tables again
		onCreate(db);
	}

	/***
	 * use for delete single tasbeeh
	 * 
	 * @param id
	 */
	public void deleteTasbeeh(int id) {

		SQLiteDatabase DB = this.getWritableDatabase();
		try {

			// The id is an int concatenated into the WHERE clause, so the filter is a plain number
			// comparison such as tid=4.
			String strFilter = MainActivity.TID + "=" + id;

			int row = DB.delete(table_tasbeeh, strFilter, null);

			Log.i("deleteTasbeeh update" + id, row + "");

		} catch (SQLException e) {
			Log.i("deleteTasbeeh", e.toString());
		}
		DB.close();
	}

	/***
	 * use for update Tasbeeh
	 * 
	 * @param id
	 */
	public void updateTasbeeh(int counter, int id) {

		SQLiteDatabase DB = this.getWritableDatabase();
		try {

			/**** -----------------Update Table start------------- ******/
			String strFilter = MainActivity.TID + "=" + id;
			ContentValues args = new ContentValues();

			// Only counter is set, so title, subtitle and target keep their stored values. The int
			// goes into a VARCHAR column and is read back as text, e.g. 7 becomes "7".
			args.put(MainActivity.Counter, counter);
			int row = DB.update(table_tasbeeh, args, strFilter, null);

			Log.i("updateTasbeeh update" + id, row + "");

			/****** ---------------Update Table end--------------- ******/
		} catch (SQLException e) {
			Log.i("updateTasbeeh", e.toString());
		}
		DB.close();
	}

	/***
	 * use for inserting tasbeeh
	 * 
	 * @param map
	 */
	public void insertTasbeeh(HashMap<String, String> map) {
		Log.i("tasbehMap", map.toString());
		SQLiteDatabase DB = this.getWritableDatabase();
		try {
			// Values are positional in column order tid, title, subtitle, counter, tobeCount; the
			// literal 0 starts each new entry's counter at zero. A tid already present breaks the
			// primary key, and the SQLException is caught and logged with no row added.
			String Query1 = "INSERT INTO " + table_tasbeeh
					+ " VALUES(?,?,?,0,?)";
			DB.execSQL(Query1, new Object[] { map.get(MainActivity.TID),
					map.get(MainActivity.TITLE),
					map.get(MainActivity.SUBTITLE),
					map.get(MainActivity.tobeCount) });
		} catch (SQLException e) {
			Log.i("insertTasbeeh", e.toString());
		}
		DB.close();

	}

	public HashMap<String, String> getTasbeehByTid(int id) {
		HashMap<String, String> listTasbeeh = new HashMap<String, String>();
		String _tid, _title, _subtitle, _counter, _tobeCount;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + table_tasbeeh
					+ " Where " + MainActivity.TID + "=" + id, null);
			// With no matching row the loop never runs and an empty map is returned, which callers
			// test with isEmpty. tid is the primary key, so at most one row matches.
			if (c != null && c.moveToFirst()) {
				do {
					_tid = c.getString(c.getColumnIndex(MainActivity.TID));
					_title = c.getString(c.getColumnIndex(MainActivity.TITLE));
					_subtitle = c.getString(c
							.getColumnIndex(MainActivity.SUBTITLE));
					_counter = c
							.getString(c.getColumnIndex(MainActivity.Counter));
					_tobeCount = c.getString(c
							.getColumnIndex(MainActivity.tobeCount));

					listTasbeeh.put(MainActivity.TID, _tid);
					listTasbeeh.put(MainActivity.TITLE, _title);
					listTasbeeh.put(MainActivity.SUBTITLE, _subtitle);
					listTasbeeh.put(MainActivity.Counter, _counter);
					listTasbeeh.put(MainActivity.tobeCount, _tobeCount);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Log.i("getTasbeehByTid", e.toString());
		}
		db.close();
		return listTasbeeh;
	}

	public ArrayList<HashMap<String, String>> getAllTasbeeh() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getWritableDatabase();
		String _tid, _title, _subtitle, _counter, _tobeCount;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + table_tasbeeh, null);
			if (c != null && c.moveToFirst()) {

				do {
					// A fresh map per row keeps each list element separate; reusing one map would
					// make every element hold the last row.
					HashMap<String, String> listTasbeeh = new HashMap<String, String>();
					_tid = c.getString(c.getColumnIndex(MainActivity.TID));
					_title = c.getString(c.getColumnIndex(MainActivity.TITLE));
					_subtitle = c.getString(c
							.getColumnIndex(MainActivity.SUBTITLE));
					_counter = c
							.getString(c.getColumnIndex(MainActivity.Counter));
					_tobeCount = c.getString(c
							.getColumnIndex(MainActivity.tobeCount));
					listTasbeeh.put(MainActivity.TID, _tid);
					listTasbeeh.put(MainActivity.TITLE, _title);
					listTasbeeh.put(MainActivity.SUBTITLE, _subtitle);
					listTasbeeh.put(MainActivity.Counter, _counter);
					listTasbeeh.put(MainActivity.tobeCount, _tobeCount);
					list.add(listTasbeeh);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Log.i("getTasbeehByTid", e.toString());
		}
		db.close();
		return list;
	}

}
