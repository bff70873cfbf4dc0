/*
 * Stand-in for the phone's call log provider (authority "call_log"), which belongs to the phone and
 * does not exist under Robolectric. Written from the app's own queries: one SQLite table "calls"
 * with the platform's column names, so the app's selections and sort orders (including a trailing
 * " limit N" in the sort order) run unchanged. No vendor columns (messageid, prefix, msgtype,
 * type_ex): a plain phone has none.
 */
package com.fenvario.SmartDial.stub.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Serves CallLog.Calls.CONTENT_URI: query, insert, update and delete.
 */
public class CallLogProvider extends ContentProvider {

	private static final int CALLS = 1;
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Only calls itself matches in this stub, so calls/<id> and the filter URI throw
		// IllegalArgumentException here, although the phone's provider serves them.
		sMatcher.addURI(CallLog.AUTHORITY, "calls", CALLS);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// In memory: each registration starts with an empty call log.
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
						+ " date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT,"
						+ " numbertype INTEGER, numberlabel TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		check(uri);
		Cursor c = mHelper.getReadableDatabase().query("calls", projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		long id = mHelper.getWritableDatabase().insertOrThrow("calls", null, values);
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		check(uri);
		int n = mHelper.getWritableDatabase().update("calls", values, selection, selectionArgs);
		if (n > 0) changed(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		int n = mHelper.getWritableDatabase().delete("calls", selection, selectionArgs);
		if (n > 0) changed(uri);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the directory type for any URI, where the phone's provider gives the item type
		// for a single call's URI.
		return CallLog.Calls.CONTENT_TYPE;
	}

	private static void check(Uri uri) {
		if (sMatcher.match(uri) != CALLS) throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
