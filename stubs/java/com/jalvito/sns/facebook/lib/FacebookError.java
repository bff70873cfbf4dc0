/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). An error reported by the sign-in page.
 */
package com.jalvito.sns.facebook.lib;

/**
 * Here a checked Throwable; the Facebook SDK's FacebookError extends RuntimeException and also
 * holds an error type and code.
 */
public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
