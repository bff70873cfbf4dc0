/*
 * Keeps a key-to-blob cache in an SQLite file named TMCache.sql, with one table per item type
 * named TBL_ plus the type. Open closes any earlier database, then opens or creates the file. It
 * then fills mTblList from sqlite_master so that IsTable can answer without a query. InsertItem
 * creates a type's table on first use, encodes the data with TMNative.TMJEncodeBin and inserts or
 * replaces by key. GetItem reverses this with TMJDecodeBin.
 */
package com.sk.gis.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TalMapCache {
	private final String TAG = "SKTalMap Cache";

	private TMTalMap mTalMap = null;
	private String mDBPath = "";
	private SQLiteDatabase mDB = null;

	private final String FN_KEY = "DATAKEY";
	private final String FN_SEQ = "SEQ";
	private final String FN_DATA = "DATA";

	private final String TBL_PREFIX = "TBL_";
	/**
	 * Names of known cache tables; only the keys matter. Cleared on Close and rebuilt by
	 * LoadTableList.
	 */
	private Map<String, String> mTblList = new HashMap<String, String>();

	public TalMapCache(TMTalMap TalMap) {
		mTalMap = TalMap;
	}

	public synchronized boolean Open(String DBPath) {
		boolean rval = false;
		Close();

		if (!"".equals(DBPath)) {
			File dbpath = new File(DBPath);
			File path = new File(dbpath.getAbsolutePath());
			// DBPath is treated as a directory, created if missing, and the database file goes
			// inside it.
			if (!path.exists()) {
				path.mkdirs();
			}
			String spath = dbpath.getAbsolutePath() + File.separator + "TMCache.sql";
			try {
				mDB = SQLiteDatabase.openOrCreateDatabase(spath, null);
				if (mDB != null) {
					mDBPath = spath;
					// Reloads existing tables so that IsTable finds tables written in an earlier
					// session.
					LoadTableList();
					rval = true;
				}
			} catch (SQLiteException e) {
				Log.e(TAG, "Cache Open Error !");
			}
		}
		return rval;
	}

	public synchronized void ClearAll() {
		if (IsValid()) {
			Set<String> kset = mTblList.keySet();
			if (kset != null) {
				Iterator<String> ki = kset.iterator();
				String k;
				while (ki.hasNext()) {
					k = ki.next();
					_DropTable(k);
				}
			}
			// Cleared after dropping, so InsertItem recreates each table on its next use.
			mTblList.clear();
		}
	}

	public synchronized void Close() {
		if (mDB != null) {
			mDB.releaseReference();
			mDB.close();

			mDB = null;
		}

		mDBPath = "";

		mTblList.clear();
	}

	public boolean IsValid() {
		return mDB != null;
	}

	public String GetTableName(String Name) {
		return TBL_PREFIX + Name;
	}

	public synchronized boolean InsertItem(String Type, String Key, byte[] Data) {
		boolean rval = true;
		// For example, Type "poi" maps to table TBL_poi. If creating the table fails, nothing is
		// inserted and false is returned.
		if (!IsTable(GetTableName(Type))) {
			rval = CreateTable(GetTableName(Type));
		}

		if (rval) {
			if (_InsertItem(GetTableName(Type), Key, Data)) {
				rval = true;
			}
		}
		
		if(rval == false){
			Log.e(TAG, "Can't insert data");
		}

		return rval;
	}

	public synchronized byte[] GetItem(String Type, String Key) {
		byte[] rval = null;
		if (IsValid() && IsTable(GetTableName(Type))) {
			// DATAKEY is the primary key, so at most one row matches; column 1 is DATA.
			Cursor cur = mDB.query(GetTableName(Type), new String[] { FN_KEY, FN_DATA }, FN_KEY + "=?", new String[] { String.valueOf(Key) }, null, null, null);
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				byte[] b = cur.getBlob(1);
				// A null or empty blob gives null, the same result as a missing key or table.
				if (b != null && b.length > 0)
					rval = TMNative.TMJDecodeBin(b);
			}
			cur.close();
		}

		return rval;
	}

	public synchronized void DeleteItem(String Type, String Key) {
		if (IsValid() && IsTable(GetTableName(Type))) {
			String sql = "DELETE FROM '" + GetTableName(Type) + "' WHERE " + FN_KEY + "=?;";
			mDB.execSQL(sql, new Object[] { String.valueOf(Key) });
		}
	}

	private synchronized boolean CreateTable(String Name) {
		boolean rval = false;
		if (IsValid()) {
			// Because DATAKEY is the primary key, a second insert of the same key fails, and
			// _InsertItem falls back to a replace. SEQ is always written as 0.
			String sql = "CREATE TABLE '" + Name + "' (" + FN_KEY + " TEXT PRIMARY KEY ASC, " + FN_SEQ + " NUMERIC, " + FN_DATA + " BLOB)";

			try {
				mDB.execSQL(sql);
				mTblList.put(Name, "");
				
				rval = true;
			} catch (SQLException e) {
				Log.e(TAG, "Can't create db");
			}
		}

		return rval;
	}

	private synchronized boolean _InsertItem(String Type, String Key, byte[] Data) {
		boolean rval = false;
		if (IsValid()) {
			ContentValues newValue = new ContentValues();
			newValue.put(FN_KEY, Key);
			newValue.put(FN_SEQ, 0);
			byte[] encbuf = TMNative.TMJEncodeBin(Data);
			newValue.put(FN_DATA, encbuf);
			
			long r;
			try {
				// When the insert throws, for example on a duplicate key, the row is replaced
				// instead. r is then set to -1 whether or not the replace succeeds.
				r = mDB.insertOrThrow(Type, null, newValue);
			} catch (SQLException e) {
				try {
					mDB.replaceOrThrow(Type, null, newValue);
				} catch (SQLException e1) {
					Log.e(TAG, "Can't replace item");
				}
				r = -1;
			}

			if (r >= 0) {
				rval = true;
			}
			 
		}
		return rval;
	}

	private synchronized void LoadTableList() {
		if (IsValid()) {
			mTblList.clear();

			// In LIKE the underscore matches any single character, so any name starting with TBL
			// followed by one character matches.
			String sql = "SELECT name FROM sqlite_master where name like 'TBL_%';";
			Cursor cur = mDB.rawQuery(sql, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					do {
						mTblList.put(cur.getString(0), "");
					} while (cur.moveToNext());

				}
				cur.close();
			}
		}
	}

	/**
	 * Checks only the in-memory list, never the database.
	 */
	private synchronized boolean IsTable(String Name) {
		return mTblList.containsKey(Name);
	}

	/**
	 * Does not update mTblList; ClearAll clears the list itself after dropping.
	 */
	public synchronized void _DropTable(String Name) {
		if (IsValid()) {
			mDB.execSQL("DROP TABLE IF EXISTS '" + Name + "';");
		}
	}

	@SuppressWarnings("unused")
	private boolean DumpData(String Name) {
		if (IsValid()) {
			Cursor cur = mDB.query("'" + Name + "'", new String[] { FN_KEY }, null, null, null, null, FN_KEY + " ASC");
			cur.moveToFirst();
			do {
				Log.d(TAG, "KEY [" + cur.getString(0) + "]");
			} while (cur.moveToNext());
		}
		return true;
	}
}
