/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). The answer to an AsyncFacebookRunner request, given on a worker thread.
 */
package com.jalvito.sns.facebook.lib;

import org.json.JSONObject;

public abstract class AsyncRequestListener {

	public abstract void onComplete(JSONObject obj, Object state);

	/**
	 * false: the request failed. true is never passed by this stand-in.
	 */
	public abstract void resultFail(boolean path);
}
