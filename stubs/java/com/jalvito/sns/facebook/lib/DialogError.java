/*
 * Stand-in for the Facebook library com.jalvito.sns.facebook.lib, which cannot be had (see
 * Facebook). An error of the sign-in dialog itself.
 */
package com.jalvito.sns.facebook.lib;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	/**
	 * The SDK's DialogError also takes an error code and the failing URL and returns them; this
	 * one keeps only the message.
	 */
	public DialogError(String message) {
		super(message);
	}
}
