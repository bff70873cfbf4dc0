/*
 * Recognises the dial-pad secret-code pattern and passes the code inside it to the telephony
 * service.
 */
package com.fenvario.SmartDial;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

/**
 * Handles the codes a user can type on the dial pad that are not numbers to call.
 */
public class SpecialCharSequenceMgr {

	private static final String TAG = "SpecialCharSequenceMgr";

	private SpecialCharSequenceMgr() {}

	/**
	 * A secret code such as *#*#4636#*#* is handed to the apps that listen for it; the system
	 * accepts it only from the default dialer.
	 *
	 * @return true if the input was a code that has been handled, so the caller clears the field.
	 */
	public static boolean handleChars(Context context, String input, EditText textField) {
		int len = input.length();
		// len > 8 requires at least one character between prefix and suffix: "*#*#4636#*#*" has
		// length 12 and substring(4, 8) gives "4636", while "*#*##*#*" (length 8) is rejected.
		if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				tm.sendDialerSpecialCode(input.substring(4, len - 4));
				return true;
			} catch (SecurityException e) {
				Log.w(TAG, "secret code refused", e);
			}
		}
		return false;
	}
}
