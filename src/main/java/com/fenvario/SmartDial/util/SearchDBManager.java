/*
 * Keeps a list of recent searches in a private SQLite database, with one row per name holding a
 * time string and an autoincrement _id. The constructor opens or creates the database and table,
 * and every other method relies on the myDatabase it sets. insertDB removes any earlier row with
 * the same name before adding the new one, and selectDataCursor returns rows newest first by _id.
 * closeDB must be the last call, since later calls would use a closed database.
 */
package com.fenvario.SmartDial.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvario.util.Util;

public class SearchDBManager {
	
	/* Member variables */
	private Context mContext;
	
	private SQLiteDatabase myDatabase;
	
	/* Constructor */
	public SearchDBManager(Context context){
		mContext = context;
		
		createoropenDB();
	}
	
	public void createoropenDB(){
		myDatabase = mContext.openOrCreateDatabase("RecentSearch.db", Context.MODE_PRIVATE, null);
		try{
			String str = "create table if not exists mainTable ( _id integer primary key autoincrement, _name text, _time text);";
			myDatabase.execSQL(str);
		}catch(Exception e){
			Util.Exception(e,"com.fenvario.SmartDial.util");
		}
	}
	
	public void deleteDB(){
		// Dropping the table also removes its autoincrement counter, so ids restart from 1 in the
		// recreated table.
		myDatabase.execSQL("DROP TABLE IF EXISTS mainTable");
		myDatabase.execSQL("create table if not exists mainTable ( _id integer primary key autoincrement, _name text, _time text);");
	}

	public void closeDB(){
		try{
			myDatabase.close();
		}
		catch(Exception e){
			Util.Exception(e,"com.fenvario.SmartDial.util");
		}
	}
	
	public void insertDB(String name, String time){
		Util.DevLog("insertDB");

		// Deleting by name first keeps names unique and moves a repeated search to the top.
		// Example: searching again for a name stored with _id 3 deletes that row and inserts it
		// as, say, _id 8, which sorts first.
		deleteColumn(name);

		ContentValues newValues = new ContentValues();
		newValues.put("_name", name);
		newValues.put("_time", time);

		myDatabase.insert("mainTable", null, newValues);
		newValues.clear();
	}


	public void deleteColumn(long id){
		Util.DevLog("insertDB");
		myDatabase.delete("mainTable", "_id = " + id, null);
	}

	public void deleteColumn(String name){
		Util.DevLog("insertDB");
		myDatabase.delete("mainTable", "_name = ?", new String[] { String.valueOf(name) });
	}
	
	public Cursor selectDataCursor() {
		Util.DevLog("selectNowTableData()");
		// The caller owns the returned cursor and must close it.
		return myDatabase.query("mainTable", null, null, null, null, null, "_id DESC");
	}
	
}
