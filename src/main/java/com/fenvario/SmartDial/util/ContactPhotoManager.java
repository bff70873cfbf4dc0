/*
 * Serves each thumbnail request from an in-memory cache when it can. Otherwise it shows a
 * placeholder, decodes the photo on an AsyncTask and hands the result back on the UI thread. The
 * cache and the pending map are shared by all callers through one instance, and the pending map
 * decides whether a finished load may still touch its view.
 */
package com.fenvario.SmartDial.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * Loads contact thumbnails by photo id (the ContactsContract.Data row that holds Photo.PHOTO) off
 * the UI thread and keeps the decoded pictures for later rows.
 */
public class ContactPhotoManager {

	private static ContactPhotoManager instance;

	private final Context mContext;
	/**
	 * Sized by entry count, since sizeOf is not overridden: at most 100 bitmaps are kept, and the
	 * least recently used is dropped first.
	 */
	private final LruCache<Long, Bitmap> mCache = new LruCache<Long, Bitmap>(100);
	/**
	 * The photo each view last asked for. List rows are recycled, so a late result is shown only
	 * if its view still wants that photo. Touched on the UI thread only.
	 */
	private final WeakHashMap<ImageView, Long> mPending = new WeakHashMap<ImageView, Long>();

	private ContactPhotoManager(Context context) {
		mContext = context;
	}

	public static synchronized ContactPhotoManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the single instance holds on to no screen.
			instance = new ContactPhotoManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Shows the photo at once when it is cached. Otherwise the view shows the list's default
	 * thumbnail (a recycled row would still show the last contact's face) until the photo has
	 * loaded; a row without a picture keeps it. darkTheme is taken for the callers' sake; the app
	 * themes only the one default thumbnail.
	 */
	public void loadThumbnail(final ImageView view, final long photoId, boolean darkTheme) {
		Bitmap cached = mCache.get(photoId);
		if (cached != null) {
			mPending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		mPending.put(view, photoId);
		view.setImageDrawable(ResourceFactory.getInstance(mContext).getDrawable("dialer_list_thumbnail"));

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return readPhoto(photoId);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					// Cached even when the row has moved on, so the next request is instant; a
					// failed load is not cached and is tried again.
					mCache.put(photoId, bitmap);
				}
				Long wanted = mPending.get(view);
				// Suppose a row asked for photo 5, was recycled and now wants photo 9: the late
				// photo 5 is cached but not shown.
				if (wanted == null || wanted.longValue() != photoId) return;
				mPending.remove(view);
				if (bitmap != null) view.setImageBitmap(bitmap);
			}
		}.execute();
	}

	/**
	 * Reads the PHOTO blob of that one data row. It returns null when the row, the blob or the
	 * decode is missing, or when any exception is thrown. The cursor is always closed.
	 */
	private Bitmap readPhoto(long photoId) {
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(
					ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
					new String[] { Photo.PHOTO }, null, null, null);
			if (c != null && c.moveToFirst()) {
				byte[] data = c.getBlob(0);
				if (data != null) {
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return null;
	}
}
