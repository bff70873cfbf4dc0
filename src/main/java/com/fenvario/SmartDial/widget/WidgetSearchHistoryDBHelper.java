/*
 * Opens the SQLite store for widget search history: one table with an autoincrement id and
 * required search type, keyword and input time columns. onCreate builds the table and onUpgrade
 * rebuilds it. Callers pass the name and version, and DB_NAME and DB_VERSION are provided for
 * that.
 */
package com.fenvario.SmartDial.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetSearchHistoryDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "WidgetSearchHistoryDB";
	
	public static final String DB_TABLE = "WidgetSearchHistory";
	
	public static final String SEARCH_TYPE_F = "search_type";
	public static final String SEARCH_KEYWORD_F = "search_keyword";
	public static final String SEARCH_INPUT_T = "input_time";
	
	public static final int DB_VERSION = 1;
	
	public WidgetSearchHistoryDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public WidgetSearchHistoryDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLite does not enforce the declared varchar lengths; only the NOT NULL constraints
		// reject rows.
		String sql = "Create TABLE IF NOT EXISTS " + DB_TABLE + "(" + "_id" + " INTEGER PRIMARY KEY autoincrement, "
                + SEARCH_TYPE_F + " varchar(2) NOT NULL, "
                + SEARCH_KEYWORD_F + " varchr(20) NOT NULL, " 
                + SEARCH_INPUT_T + " varchar(10) NOT NULL)";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version bump deletes all saved history before onCreate recreates the empty table.
		db.execSQL("DROP TABLE " + DB_TABLE);
		
		onCreate(db);
	}
}
