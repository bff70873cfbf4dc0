package com.oddm.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-token library (it can't be had here): a random token made on first use
 * and kept in the app's preferences, so the same device always gives the same token.
 */
public class OddmUserToken {

	private final SharedPreferences prefs;

	private OddmUserToken(Context context) {
		prefs = context.getSharedPreferences("oddm_user_token", Context.MODE_PRIVATE);
	}

	public static OddmUserToken getInstance(Context context) {
		return new OddmUserToken(context);
	}

	public String getUserToken() {
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
