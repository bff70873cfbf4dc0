package com.fenvario.SmartDial.util;

import android.net.Uri;

/**
 * URI 유틸리티 클래스
 * 
 */
public class UriUtils {

	/**
	 * Only static helpers, so the class is not instantiable.
	 */
	private UriUtils() {
	}

	/**
	 * Do an equality with given URIs.
	 * 
	 * @param uri1
	 *            First uri to check equals
	 * @param uri2
	 *            Second uri to check equals
	 * @return true if uri1 == uri2 or uri1.equals(uri2)
	 */
	public static boolean areEqual(Uri uri1, Uri uri2) {
		// Null-safe: two nulls compare equal, and a null never equals a non-null URI.
		if (null == uri1 && null == uri2) {
			return true;
		} else if (null != uri1 && null != uri2) {
			return uri1.equals(uri2);
		} else {
			return false;
		}
	}

	/**
	 * Parse an uri, but return null if the uri to parse is null.
	 * 
	 * @param uriString
	 *            Uri to parse
	 * @return the parsed Uri or null if uriString is null
	 */
	public static Uri parseUriOrNull(String uriString) {
		return (null == uriString) ? null : Uri.parse(uriString);
	}

	/**
	 * Convert an Uri to String, but return null if uri is null.
	 * 
	 * @param uri
	 *            To convert
	 * @return Uri.toString() or null if uri is null;
	 */
	public static String uriToString(Uri uri) {
		return (null == uri) ? null : uri.toString();
	}

}
