package com.igaworks.AdPOPcornTracerSDK.cores;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the ad SDK's logger (the SDK can't be had here). Logging writes to the Android log;
 * ToastLog shows a toast only after EnableToastLog, so it is silent by default.
 */
public class ATLogger {

	private static boolean toastLog = false;

	public static void EnableToastLog() {
		toastLog = true;
	}

	public static void DisableToastLog() {
		toastLog = false;
	}

	public static void ToastLog(String text, Context context) {
		if (toastLog && context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void Logging(String tag, StackTraceElement[] trace, String msg, int level) {
		String where = (trace != null && trace.length > 0) ? trace[0].toString() : "";
		Log.e(tag, msg + " at " + where);
	}
}
