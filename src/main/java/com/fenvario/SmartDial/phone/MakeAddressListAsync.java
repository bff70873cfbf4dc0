/*
 * Runs the Phone query on a background thread and edits the shared list in place, then signals the
 * caller's handler on the main thread.
 */
package com.fenvario.SmartDial.phone;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.fenvario.SmartDial.search.ContactData;
import com.fenvario.SmartDial.search.ContactDataList;
import com.fenvario.util.Define;

import java.util.ArrayList;

/**
 * Syncs the ContactDataList cache, which the text search reads, with all Phone rows sorted by
 * display name, photo id included. If the counts differ the cache is rebuilt; if they match, only
 * positions whose id, name, number, lookup key or photo differ are replaced. When done, the handler
 * gets a message whose data holds MAKE_ADDR = true.
 */
public class MakeAddressListAsync extends AsyncTask<Void, Void, Void> {

	private Context mContext;
	private Handler mHandler;

	public MakeAddressListAsync(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		Cursor contactCursor = null;

		try {
			// This is the shared instance itself, so every change is visible at once to the
			// screens that read it, while the sync is still running.
			ArrayList<ContactData> contactList = ContactDataList.getInstance().getList();

			contactCursor = mContext.getContentResolver().query(
					Phone.CONTENT_URI, null, null, null,
					Phone.DISPLAY_NAME);

			// Each pass reads the current row and then moves on; the loop is bounded by count, so
			// an empty cursor runs no passes.
			contactCursor.moveToFirst();

			int count = contactCursor.getCount();

			// For example, a cache of 120 against 121 rows is cleared and rebuilt; equal counts
			// are compared position by position.
			boolean makeList = contactList.size() != count;

			if (makeList) {
				contactList.clear();
			}

			for (int i = 0; i < count; i++) {

				long id = contactCursor.getLong(contactCursor.getColumnIndex(Phone.CONTACT_ID));
				String name = contactCursor.getString(contactCursor.getColumnIndex(Phone.DISPLAY_NAME));
				String number = contactCursor.getString(contactCursor.getColumnIndex(Phone.NUMBER));
				String lookup = contactCursor.getString(contactCursor.getColumnIndex(Phone.LOOKUP_KEY));
				String photo = contactCursor.getString(contactCursor.getColumnIndex(Phone.PHOTO_ID));

				if (makeList) {
					contactList.add(new ContactData(id, name, number, lookup, photo));
				} else {
					ContactData prevItem = contactList.get(i);
					if (!(id == prevItem.getId() && name.equals(prevItem.getName())
							&& number.equals(prevItem.getNumber()) && lookup.equals(prevItem.getLookUp())
							&& TextUtils.equals(photo, prevItem.getPhoto()))) {
						// Remove, then add at the same index, keeps every other position
						// unchanged.
						contactList.remove(i);
						contactList.add(i, new ContactData(id, name, number, lookup, photo));
					}
				}

				contactCursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is null only when the query itself threw.
			if (contactCursor != null)
				contactCursor.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, and the message is delivered on the handler's own
		// thread.
		Message msg = mHandler.obtainMessage();
		Bundle bun = new Bundle();
		bun.putBoolean(Define.MAKE_ADDR, true);
		msg.setData(bun);
		mHandler.sendMessage(msg);
	}
}
