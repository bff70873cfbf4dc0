/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). Sign-in outcomes; nothing in the app listens for them, so they are only logged.
 */
package com.jalvito.sns.facebook.lib;

import android.util.Log;

public class SessionEvents {

	private static final String TAG = "SessionEvents";

	public static void onLoginSuccess() {
		Log.i(TAG, "login success");
	}

	public static void onLoginError(String error) {
		Log.i(TAG, "login error: " + error);
	}
}
