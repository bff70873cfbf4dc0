/*
 * Stores two strings, under the keys "key" and "Tmap", in one private preferences file named by
 * LOCINFOPREFS. Each save opens the file, replaces the value and commits synchronously. Each load
 * reads the current value and returns an empty string if nothing has been saved.
 */
package com.fenvario.SmartDial.util;

import android.content.Context;
import android.content.SharedPreferences;

/*@Purpose
 * save setting status
*/

public class SharedPreferenceManager {

	private final String LOCINFOPREFS 			= "LOCINFOPREFS";

	private Context fcontext			= null;

	/* Constructor */
	public SharedPreferenceManager(Context context) {
		fcontext = context;
	}

	public void saveLocInfoKey(String key) {
		SharedPreferences locSharedPreferences = fcontext.getSharedPreferences(LOCINFOPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = locSharedPreferences.edit();

		editor.remove("key");

		editor.putString("key", key);	

		// commit writes to storage before returning, so a load made right after sees the new
		// value.
		editor.commit();
	}	

	public String loadLocInfoKey() {
		SharedPreferences locSharedPreferences = fcontext.getSharedPreferences(LOCINFOPREFS, Context.MODE_PRIVATE);

		String key = locSharedPreferences.getString("key", "");

		return key;
	}

	public void saveTmapInfoKey(String key) {
		SharedPreferences locSharedPreferences = fcontext.getSharedPreferences(LOCINFOPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = locSharedPreferences.edit();

		editor.remove("Tmap");

		editor.putString("Tmap", key);	

		editor.commit();
	}	

	public String loadTmapInfoKey() {
		SharedPreferences locSharedPreferences = fcontext.getSharedPreferences(LOCINFOPREFS, Context.MODE_PRIVATE);

		String key = locSharedPreferences.getString("Tmap", "");

		return key;
	}
}
