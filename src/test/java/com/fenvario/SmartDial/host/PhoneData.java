/*
 * Seeds the phone's contacts, call log and SMS stores through the ordinary ContentResolver.
 * register() must run first to install providers for their authorities, or the inserts have
 * nothing to reach. A contact is built as a raw contact plus Data rows tied to it by
 * RAW_CONTACT_ID. addCall looks its number up through PhoneLookup and copies the matching
 * contact's details into the call-log row.
 */
package com.fenvario.SmartDial.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.PhoneLookup;

import com.fenvario.SmartDial.stub.providers.CallLogProvider;
import com.fenvario.SmartDial.stub.providers.ContactsProvider;
import com.fenvario.SmartDial.stub.providers.SmsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Host side: the phone's own contacts and call log, which a device has and Robolectric lacks.
 * register() puts the stand-in providers in place; the add methods write through the ordinary
 * ContentResolver, as the phone's contacts and phone apps would.
 */
public final class PhoneData {

    private PhoneData() {
    }

    /** Empty contacts, call log and SMS providers for the authorities com.android.contacts, call_log and sms. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
    }

    /** A message to or from this number in the phone's SMS store; returns its id. */
    public static long addSms(String address) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        // The new row's id is the last path segment of the URI the insert returns.
        return ContentUris.parseId(resolver().insert(Uri.parse("content://sms"), values));
    }

    /**
     * Same as the three-argument form, with no photo.
     */
    public static long addContact(String name, String number) {
        return addContact(name, number, null);
    }

    /** A contact with one mobile number and, when photo is not null, a photo; returns its id. */
    public static long addContact(String name, String number, byte[] photo) {
        ContentResolver resolver = resolver();
        // The stand-in makes one contact per raw contact, with the same id.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        // The name and the number go in separate Data rows, each with its own MIME type and both
        // tied to the raw contact's id.
        ContentValues names = data(id, StructuredName.CONTENT_ITEM_TYPE);
        names.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, names);
        ContentValues phone = data(id, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        // Every number added here is typed mobile, so a lookup of it reports that type.
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
        // Without a photo, no photo row exists at all.
        if (photo != null) {
            ContentValues values = data(id, Photo.CONTENT_ITEM_TYPE);
            values.put(Photo.PHOTO, photo);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return id;
    }

    public static long addCall(String number, int type, long dateMillis, long durationSec) {
        // Only missed calls are marked new by default.
        return addCall(number, type, dateMillis, durationSec, type == CallLog.Calls.MISSED_TYPE);
    }

    /**
     * A call-log row. As the phone app does when it logs a call, the name, number type and label
     * of a contact with this number are cached in the row.
     */
    public static long addCall(String number, int type, long dateMillis, long durationSec, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, dateMillis);
        values.put(CallLog.Calls.DURATION, durationSec);
        // The NEW column stores the boolean as 1 or 0.
        values.put(CallLog.Calls.NEW, isNew ? 1 : 0);
        // The number is URI-encoded so characters such as + or # stay inside the one filter path
        // segment.
        Uri lookup = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor c = resolver().query(lookup,
                new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL }, null, null, null)) {
            // Only the first matching contact is cached. A null cursor or no match leaves the
            // cached columns unset, as for an unknown caller.
            if (c != null && c.moveToFirst()) {
                values.put(CallLog.Calls.CACHED_NAME, c.getString(0));
                values.put(CallLog.Calls.CACHED_NUMBER_TYPE, c.getInt(1));
                values.put(CallLog.Calls.CACHED_NUMBER_LABEL, c.getString(2));
            }
        }
        return ContentUris.parseId(resolver().insert(CallLog.Calls.CONTENT_URI, values));
    }

    /**
     * Builds the two columns every Data row needs; callers add the kind-specific values.
     */
    private static ContentValues data(long rawContactId, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        return values;
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
