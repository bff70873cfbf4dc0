/*
 * Wraps one SQLite file, FavoriteDB.db, holding three tables: saved entries with a memo
 * (mainTable_new), bridge-call numbers with a checked flag (bridgeCall), and short-dial slots
 * keyed by slot (shortDial). The constructor opens the file and creates any missing table, and
 * every other method works on that single open handle. Query methods hand back live cursors for
 * the caller to read, and each also stores its cursor in a shared field so closeDB can close the
 * last one. Bulk bridge-call inserts must run as insertBridgeCallStart, then
 * insertBridgeCallLoding once per row, then insertBridgeCallEnd, because the three share one
 * transaction and one compiled statement.
 */
package com.fenvario.SmartDial.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.fenvario.util.Util;

public class DBManager {

	private String tag = "DBManager";
	private SQLiteDatabase myDatabase;
	/**
	 * Last cursor returned by any select method; each query overwrites it and only closeDB closes
	 * it, so earlier cursors stay the caller's to close.
	 */
	private Cursor cursor;
	private Context mContext;
	/**
	 * Compiled insert shared between insertBridgeCallStart and insertBridgeCallLoding; it stays
	 * null until insertBridgeCallStart runs.
	 */
	private SQLiteStatement stmtBridgeCall;

	public DBManager(Context context) {
		mContext = context;
		createoropenDB();
		createOropenShortDialDB();
	}

	public void createoropenDB() {
		// Mode 0 is Context.MODE_PRIVATE; the same file is reused on later runs, and the
		// if-not-exists clauses keep the rows already stored.
		myDatabase = mContext.openOrCreateDatabase("FavoriteDB.db", 0, null);
		
		try {
			// create main table
			myDatabase.execSQL( "create table if not exists mainTable_new ( "
					+ "_id integer primary key autoincrement, " + "_poi text, "
					+ "_name text, " + "_number text, " + "_address text, "
					+ "_memo text);");
			// create bridgeCallDB
			myDatabase.execSQL( "create table if not exists bridgeCall ( "
					+ "_id integer primary key autoincrement, "
					+ "_address_id text, " + "_name text, "
					+ "_phone_number text, " + "_checked text);");
		} catch (Exception e) {
			// Creation errors are reported here and not rethrown, so the constructor still
			// returns.
			Util.Exception(e, "com.fenvario.SmartDial.util");
		}
	}

	/**
	 * 登録データ全削除
	 */
	public void deleteAllDB() {
		// Removes the file with all three tables; the tables exist again only after createoropenDB
		// runs.
		mContext.deleteDatabase("FavoriteDB.db");
	}

	/**
	 * mainTableのDB全削除
	 */
	public void deleteDB() {
		// Dropping and recreating with the same schema as createoropenDB empties mainTable_new, so
		// the two table definitions must be kept identical.
		myDatabase.execSQL("DROP TABLE IF EXISTS mainTable_new");
		myDatabase.execSQL( "create table if not exists mainTable_new ( "
				+ "_id integer primary key autoincrement, " + "_poi text, "
				+ "_name text, " + "_number text, " + "_address text, "
				+ "_memo text);");
	}

	/**
	 * BridgeCallDBの全削除
	 */
	public void deleteDBBridgeCall() {
		// Same drop-and-recreate for bridgeCall; deleteBridgeCallTable instead deletes the rows
		// but keeps the table.
		myDatabase.execSQL("DROP TABLE IF EXISTS bridgeCall");
		myDatabase.execSQL( "create table if not exists bridgeCall ( "
				+ "_id integer primary key autoincrement, "
				+ "_address_id text, " + "_name text, " + "_phone_number text, "
				+ "_checked text);");
	}

	public void createOropenShortDialDB() {
		// create shortDialDB
		try {
			// _no is the primary key, so each slot holds at most one row.
			myDatabase.execSQL( "create table if not exists shortDial ( "
					+ "_no text primary key, " + "_id text, "
					+ "_number text);");
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.util");
		}
	}

	public void insertShortDialDB(String no, String id, String num) {
		ContentValues newValues = new ContentValues();
		newValues.put("_no", no);
		newValues.put("_id", id);
		newValues.put("_number", num);

		// A second insert for an existing _no breaks the primary key; SQLiteDatabase.insert then
		// returns -1 instead of throwing, and that result is dropped here, so replacing a slot
		// needs deleteShortDialDB first.
		myDatabase.insert("shortDial", null, newValues);
		newValues.clear();
	}

	public int deleteShortDialDB(String id) {
		// The match is on the slot column _no; the result is the number of rows deleted, 0 or 1
		// given the primary key.
		return myDatabase.delete("shortDial", "_no = ?", new String[] { id });
	}

	public Cursor selectShortDialDB() {
		String[] columns = new String[] { "_no", "_id", "_number" };
		cursor = myDatabase.query("shortDial", columns, null, null, null, null,
				null);

		return cursor;
	}

	public Cursor selectShortDialDBKeypad(String value) {
		String[] columns = new String[] { "_no", "_id", "_number" };
		// Returns at most one row, the entry for slot value, because _no is the primary key.
		cursor = myDatabase.query("shortDial", columns, "_no = ?", new String[] { value },
				null, null, null);

		return cursor;
	}

	/***************************************************************************
	 * END Manager Short Dial Setting
	 **************************************************************************/

	/**
	 * Closes the database and the last queried cursor.
	 */
	public void closeDB() {
		// Any exception, including one from a cursor that was never set, is reported by
		// Util.Exception and not rethrown.
		try {
			myDatabase.close();
			cursor.close();
			myDatabase.close();
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.util");
		}
	}

	public void insertDB(String poi, String name, String number,
			String address, String memo) {
		Util.DevLog("insertDB");
		ContentValues newValues = new ContentValues();
		newValues.put("_poi", poi);
		newValues.put("_name", name);
		newValues.put("_number", number);
		newValues.put("_address", address);
		newValues.put("_memo", memo);

		// _id comes from autoincrement; a failed insert returns -1, which is not checked.
		myDatabase.insert("mainTable_new", null, newValues);
		newValues.clear();

	}

	public void updateDB(long id, String memo) {
		ContentValues newValues = new ContentValues();
		newValues.put("_memo", memo);
		String[] whereArgs = { String.valueOf(id) };
		// Only _memo changes; the other columns of the row with this _id stay as they are, and
		// nothing changes if no row has that id.
		myDatabase.update("mainTable_new", newValues, "_id = ?", whereArgs);

		newValues.clear();
	}

	public SQLiteDatabase getDB() {
		return myDatabase;
	}

	public void insertBridgeCallStart() {
		// Opens a transaction that stays open until insertBridgeCallEnd, so all inserts between
		// the two are committed together.
		myDatabase.beginTransaction();
		String sqlBridgeCall = "insert into bridgeCall (_address_id, _name, _phone_number, _checked) "
				+ "values (?,?,?,?);";
		stmtBridgeCall = myDatabase.compileStatement(sqlBridgeCall);
	}

	public void insertBridgeCallLoding(String address_id, String name,
			String number, boolean check) {
		Log.e(tag, "insertBridgeCall");
		String stCheck = null;
		// _checked is stored as the text "1" or "0"; selectDataCursorBridgeCall filters on "1".
		if (check == true) {
			stCheck = "1";
		}else {
			stCheck = "0";
		}
		
		
		// Bind the values and insert
		stmtBridgeCall.bindString(1, address_id);
		// bindString throws IllegalArgumentException on null, so address_id, name and number must
		// be non-null.
		stmtBridgeCall.bindString(2, name);
		stmtBridgeCall.bindString(3, number);
		stmtBridgeCall.bindString(4, stCheck);
		// The one compiled statement is rebound for each row instead of compiling the SQL again;
		// insertBridgeCallStart must have run first or stmtBridgeCall is null.
		stmtBridgeCall.executeInsert();

	}

	public void insertBridgeCallEnd() {
		// Marking success before ending commits every row inserted since insertBridgeCallStart;
		// ending without the mark rolls them back.
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	}

	public void updateBridgeCall(String address_id, boolean checked) {

		Log.e(tag, "updateBridgeCall");
		int nCheck = 0;

		if (checked == true) {
			nCheck = 1;
		}

		ContentValues cv = new ContentValues();
		cv.put("_address_id", address_id);
		// nCheck is an int, but _checked has TEXT affinity, so SQLite stores 1 as the text "1" and
		// the filter in selectDataCursorBridgeCall still matches it.
		cv.put("_checked", nCheck);

		String[] whereArgs = { String.valueOf(address_id) };
		// Every row with this _address_id is updated, not only the first.
		myDatabase.update("bridgeCall", cv, "_address_id=?", whereArgs);
		cv.clear();

	}

	/**
	 * Deletes the row with the given id.
	 *
	 * @param id
	 */
	public void deleteColumn(long id) {

		Util.DevLog("insertDB");
		// id is a long, so plain concatenation gives a clause such as "_id = 42" with no quoting
		// needed.
		myDatabase.delete("mainTable_new", "_id = " + id, null);

	}

	/**
	 * deletes all contents data in DB
	 */
	public void deleteBridgeCallTable() {
		Log.e("DBManager", "delete DB");

		// Removes every row but keeps the table, unlike deleteDBBridgeCall, which drops and
		// recreates it.
		myDatabase.execSQL("delete from bridgeCall");

	}

	/**
	 * select cursor related to DB
	 *
	 * @return selected data
	 */
	public Cursor selectDataCursor() {
		Util.DevLog("selectNowTableData()");

		// A null column list selects every column, _id included.
		cursor = myDatabase.query("mainTable_new", null, null, null, null, null,
				null);

		return cursor;
	}

	public Cursor selectDataCursorBridgeCall() {
		Log.e(tag, "selectDataCursorBridgeCall");
		String[] whereArgs = { "1" };
		// Only rows whose _checked is "1" are returned.
		cursor = myDatabase.query("bridgeCall", null, "_checked=?", whereArgs, null, null, null);

		return cursor;
	}

	public Cursor selectDataCursorBridgeCallAllNumber() {
		Log.e(tag, "selectDataCursorBridgeCall");
		String[] whereArgs = new String[] { "1" };
		// No selection is given, so every bridgeCall row comes back whatever its _checked value.
		cursor = myDatabase.query("bridgeCall", null, null, null, null, null,
				null);

		return cursor;
	}
}
