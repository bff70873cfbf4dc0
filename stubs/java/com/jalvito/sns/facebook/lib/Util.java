/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). URL helper for the sign-in redirect.
 */
package com.jalvito.sns.facebook.lib;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public final class Util {

	/**
	 * The query and the fragment of a redirect such as fbconnect://success#access_token=..&expires_in=..
	 * as one Bundle of decoded values (fragment values win). A URL that cannot be read gives an
	 * empty Bundle.
	 */
	public static Bundle parseUrl(String url) {
		// fbconnect is no scheme java.net.URL knows.
		url = url.replace("fbconnect", "http");
		Bundle values = new Bundle();
		try {
			URL u = new URL(url);
			decodeInto(values, u.getQuery());
			decodeInto(values, u.getRef());
		} catch (MalformedURLException e) {
			return new Bundle();
		}
		return values;
	}

	private static void decodeInto(Bundle values, String s) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				values.putString(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always there.
			}
		}
	}
}
