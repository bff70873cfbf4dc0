/*
 * Keeps one process-wide map from phone number to contact photo id, reached through the
 * Application object.
 */
package com.fenvario.SmartDial;

import android.app.Application;

import java.util.HashMap;

/**
 * The application object. It keeps, for the life of the process, the call log's cache of contact
 * photo ids by phone number, so a reopened call log can show known photos before its lookups end.
 */
public class CalllogApplication extends Application {

	private HashMap<String, Long> phonePhotoCache = new HashMap<String, Long>();

	/**
	 * Never null: the call log's query thread reads the map directly.
	 */
	public HashMap<String, Long> getPhonePhotoCache() {
		return phonePhotoCache;
	}

	public void setPhonePhotoCache(HashMap<String, Long> cache) {
		// Replaces the map object itself, so a reference taken earlier from the getter still
		// points at the old map.
		phonePhotoCache = cache;
	}
}
