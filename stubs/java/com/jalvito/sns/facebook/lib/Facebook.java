/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib (a repackaged early Facebook
 * Android SDK), which cannot be had; its sign-in service is not rebuilt. Written from the app's
 * callers only: authorize signs in at once with a local token kept in the prefs file
 * "facebook-session", and AsyncFacebookRunner records posts there instead of sending them.
 */
package com.jalvito.sns.facebook.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

	static final String TOKEN = "access_token";
	static final String EXPIRES = "expires_in";

	static final String KEY = "facebook-session";

	final Context context;
	private final String appId;

	public Facebook(String appId, Context ctx) {
		this.appId = appId;
		this.context = ctx;
	}

	/**
	 * True while a stored token exists and has not expired. An expiry of 0 never runs out.
	 */
	public boolean isSessionValid() {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		String token = pref.getString(TOKEN, null);
		long expires = pref.getLong(EXPIRES, 0);
		return token != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/**
	 * Signs in at once: a local token that never expires is stored and the listener gets the
	 * values a sign-in redirect carries (access_token, expires_in in seconds, 0 = never).
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// activity and permissions go unused: the SDK's authorize opens the sign-in dialog or
		// Facebook app asking for them, and may end in onCancel or an error callback, none of
		// which this stub ever calls.
		String token = appId + "|" + UUID.randomUUID().toString();
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
				.putString(TOKEN, token)
				.putLong(EXPIRES, 0)
				.commit();

		Bundle values = new Bundle();
		values.putString(TOKEN, token);
		values.putString(EXPIRES, "0");
		listener.onComplete(values);
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
