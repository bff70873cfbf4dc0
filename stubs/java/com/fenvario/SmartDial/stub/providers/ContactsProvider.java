/*
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which belongs to
 * the phone and does not exist under Robolectric. Written from the app's own queries: SQLite tables
 * for raw contacts, their data rows (name, phone numbers, photo blobs) and groups, and views with
 * the platform's column names for the URIs the app reads, so the app's raw selections (SUBSTR
 * ranges, LIKE, REPLACE(data1, ...)) and sort orders (COLLATE LOCALIZED) run unchanged. One raw
 * contact makes one contact, with the same id.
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries: Contacts.CONTENT_URI (+ /id, + /id/photo), Data.CONTENT_URI (+ /id),
 * Phone.CONTENT_URI, PhoneLookup.CONTENT_FILTER_URI/number and Groups.CONTENT_URI. Inserts:
 * RawContacts.CONTENT_URI (a new empty contact), Data.CONTENT_URI (rows with raw_contact_id and
 * mimetype; a StructuredName row's data1 is the display name, the first Photo row with data15 is
 * the contact's photo) and Groups.CONTENT_URI.
 */
public class ContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_ID_PHOTO = 3;
	private static final int DATA = 4;
	private static final int DATA_ID = 5;
	private static final int PHONES = 6;
	private static final int PHONE_LOOKUP = 7;
	private static final int GROUPS = 8;
	private static final int RAW_CONTACTS = 9;

	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		sMatcher.addURI(a, "contacts", CONTACTS);
		sMatcher.addURI(a, "contacts/#", CONTACTS_ID);
		sMatcher.addURI(a, "contacts/#/" + Contacts.Photo.CONTENT_DIRECTORY, CONTACTS_ID_PHOTO);
		sMatcher.addURI(a, "data/phones", PHONES);
		sMatcher.addURI(a, "data", DATA);
		sMatcher.addURI(a, "data/#", DATA_ID);
		sMatcher.addURI(a, "phone_lookup", PHONE_LOOKUP);
		sMatcher.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
		sMatcher.addURI(a, "groups", GROUPS);
		sMatcher.addURI(a, "raw_contacts", RAW_CONTACTS);
	}

	private static final String NAME_TYPE = "'" + StructuredName.CONTENT_ITEM_TYPE + "'";
	private static final String PHONE_TYPE = "'" + Phone.CONTENT_ITEM_TYPE + "'";
	private static final String PHOTO_TYPE = "'" + Photo.CONTENT_ITEM_TYPE + "'";

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// In memory: each registration starts with an empty address book.
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " in_visible_group INTEGER NOT NULL DEFAULT 1)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
						+ " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
						+ " data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
				db.execSQL("CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
				db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id,"
						+ " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = " + NAME_TYPE
						+ " ORDER BY _id LIMIT 1) AS display_name,"
						+ " '0r' || r._id AS lookup,"
						+ " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = " + PHOTO_TYPE
						+ " AND data15 IS NOT NULL ORDER BY _id LIMIT 1) AS photo_id,"
						+ " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = " + PHONE_TYPE
						+ ") AS has_phone_number,"
						+ " r.in_visible_group AS in_visible_group"
						+ " FROM raw_contacts r");
				db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
						+ " d.raw_contact_id AS contact_id, d.mimetype AS mimetype, d.is_primary AS is_primary,"
						+ " d.is_super_primary AS is_super_primary, d.data1 AS data1, d.data2 AS data2,"
						+ " d.data3 AS data3, d.data15 AS data15, c.display_name AS display_name,"
						+ " c.lookup AS lookup, c.photo_id AS photo_id, c.has_phone_number AS has_phone_number,"
						+ " c.in_visible_group AS in_visible_group"
						+ " FROM data d JOIN view_contacts c ON c._id = d.raw_contact_id");
				db.execSQL("CREATE VIEW view_phones AS SELECT * FROM view_data WHERE mimetype = " + PHONE_TYPE);
				// PhoneLookup: _id is the contact's id; number, type and label are the matched phone row's.
				db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, contact_id,"
						+ " _id AS data_id, display_name, lookup, photo_id, has_phone_number, in_visible_group,"
						+ " data1 AS number, data2 AS type, data3 AS label FROM view_phones");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No cursor here gets a notification URI, and no insert notifies observers, so a
		// ContentObserver on contacts never fires under this stub, unlike on the phone.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		switch (sMatcher.match(uri)) {
		case CONTACTS:
			return db.query("view_contacts", projection, selection, selectionArgs, null, null, sortOrder);
		case CONTACTS_ID:
			return queryWith(db, "view_contacts", "_id = ?", ContentUris.parseId(uri), projection, selection,
					selectionArgs, sortOrder);
		case CONTACTS_ID_PHOTO:
			return queryWith(db, "view_data", "contact_id = ? AND _id = photo_id",
					Long.parseLong(uri.getPathSegments().get(1)), projection, selection, selectionArgs, sortOrder);
		case DATA:
			return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
		case DATA_ID:
			return queryWith(db, "view_data", "_id = ?", ContentUris.parseId(uri), projection, selection,
					selectionArgs, sortOrder);
		case PHONES:
			return db.query("view_phones", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONE_LOOKUP:
			// As on the phone, a selection given with a phone lookup is dropped.
			String number = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : "";
			return phoneLookup(db, number, projection, sortOrder);
		case GROUPS:
			return db.query("contact_groups", projection, selection, selectionArgs, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** Queries table for the rows that meet idCondition (one "?" for id) and the caller's selection. */
	private static Cursor queryWith(SQLiteDatabase db, String table, String idCondition, long id,
			String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String where = TextUtils.isEmpty(selection) ? idCondition : idCondition + " AND (" + selection + ")";
		String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
		args[0] = String.valueOf(id);
		if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return db.query(table, projection, where, args, null, null, sortOrder);
	}

	/** One row per phone number that PhoneNumberUtils.compare (loose match) finds equal to number. */
	private static Cursor phoneLookup(SQLiteDatabase db, String number, String[] projection, String sortOrder) {
		List<String> ids = new ArrayList<String>();
		Cursor phones = db.query("view_phones", new String[] { "_id", "data1" }, null, null, null, null, null);
		try {
			while (phones.moveToNext()) {
				if (PhoneNumberUtils.compare(number, phones.getString(1))) ids.add(phones.getString(0));
			}
		} finally {
			phones.close();
		}
		StringBuilder where = new StringBuilder("data_id IN (");
		for (int i = 0; i < ids.size(); i++) where.append(i == 0 ? "?" : ",?");
		where.append(")");
		return db.query("view_phone_lookup", projection, where.toString(), ids.toArray(new String[0]), null, null,
				TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		switch (sMatcher.match(uri)) {
		case RAW_CONTACTS:
			// Account, source id and the like are not kept: a raw contact here is only its id.
			return ContentUris.withAppendedId(uri, db.insertOrThrow("raw_contacts", "_id", new ContentValues()));
		case DATA:
			return ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, values));
		case GROUPS:
			return ContentUris.withAppendedId(uri, db.insertOrThrow("contact_groups", null, values));
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Update always throws in this stub, where the phone's provider updates the matching rows.
		throw new UnsupportedOperationException("The app changes no contacts through the provider: " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Delete always throws here, where the phone's provider deletes the matching rows.
		throw new UnsupportedOperationException("The app deletes no contacts through the provider: " + uri);
	}

	/** The types that ACTION_VIEW / ACTION_EDIT / ACTION_INSERT intents on contact URIs resolve to. */
	@Override
	public String getType(Uri uri) {
		switch (sMatcher.match(uri)) {
		case CONTACTS:
			return Contacts.CONTENT_TYPE;
		case CONTACTS_ID:
			return Contacts.CONTENT_ITEM_TYPE;
		default:
			// Every other URI gives null in this stub, where the phone's provider also names types
			// for data rows, phones and raw contacts.
			return null;
		}
	}
}
