/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). Graph requests are not sent: with a session each one is recorded in the prefs file
 * "facebook-session" under "posts" (a JSON array of {path, method, params}) and answered with the
 * new entry's id.
 */
package com.jalvito.sns.facebook.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

	public static final String POSTS = "posts";

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final AsyncRequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!fb.isSessionValid()) {
					listener.resultFail(false);
					return;
				}
				JSONObject reply;
				try {
					reply = record(graphPath, params, httpMethod);
				} catch (JSONException e) {
					listener.resultFail(false);
					return;
				}
				listener.onComplete(reply, state);
			}
		}.start();
	}

	private JSONObject record(String graphPath, Bundle params, String httpMethod) throws JSONException {
		synchronized (AsyncFacebookRunner.class) {
			SharedPreferences pref = fb.context.getSharedPreferences(Facebook.KEY, Context.MODE_PRIVATE);
			JSONArray posts = new JSONArray(pref.getString(POSTS, "[]"));

			JSONObject values = new JSONObject();
			if (params != null) {
				for (String key : params.keySet()) {
					values.put(key, String.valueOf(params.get(key)));
				}
			}
			JSONObject post = new JSONObject();
			post.put("path", graphPath);
			post.put("method", httpMethod);
			post.put("params", values);
			posts.put(post);
			pref.edit().putString(POSTS, posts.toString()).commit();

			return new JSONObject().put("id", String.valueOf(posts.length()));
		}
	}
}
