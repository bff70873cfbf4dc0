/*
 * Stand-in for the phone's SMS provider (authority "sms"), which belongs to the phone and does not
 * exist under Robolectric. Written from the app's own query (PhoneCallDetail's delete of a number's
 * log looks up that number's messages by address and deletes them): one SQLite table "sms" with the platform's
 * column names _id and address, so the app's selection runs unchanged. Messages are added through
 * insert, as the phone's messaging app would.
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

/**
 * Serves content://sms: query, insert and delete.
 */
public class SmsProvider extends ContentProvider {

	public static final String AUTHORITY = "sms";

	private static final int SMS = 1;
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sMatcher.addURI(AUTHORITY, null, SMS);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// In memory: each registration starts with no messages.
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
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
		Cursor c = mHelper.getReadableDatabase().query("sms", projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		long id = mHelper.getWritableDatabase().insertOrThrow("sms", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Update always throws in this stub, where the phone's provider updates the matching
		// messages.
		throw new UnsupportedOperationException("The app does not update messages");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		int count = mHelper.getWritableDatabase().delete("sms", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/sms";
	}

	private static void check(Uri uri) {
		if (sMatcher.match(uri) != SMS) throw new IllegalArgumentException("Unknown URI " + uri);
	}
}
