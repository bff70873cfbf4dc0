/*
 * Builds a device identifier string from one of two sources. The first is the MD5 of the telephony
 * device ID, prefixed with "M". When that ID is null, it uses the MD5 of the Wi-Fi MAC address,
 * prefixed with "W". It returns null when neither is available. getPUID stores the context that
 * getAnotherPUID and the error toast rely on, so it has to run first.
 */
package com.igaworks.AdPOPcornTracerSDK.cores;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ATGetPUID {

	private Context context;

	private void ToastLog(String text) {

		ATLogger.ToastLog(text, context);
	}

	public String getPUID(Context ctx) {

		String strResult = "";
		this.context = ctx;

		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telManager.getDeviceId() == null) {

			String AnotherPUID = getAnotherPUID();

			if (AnotherPUID == null) {

				return null;

			} else {

				Log.d("ADPOPCORN PUID", AnotherPUID);

				return "W" + AnotherPUID;
			}

		} else {

			Log.d("ADPOPCORN PUID", telManager.getDeviceId());

			strResult = telManager.getDeviceId();

			strResult = getMd5Value(strResult);

			return "M" + strResult;
		}
	}

	/**
	 * Reads the context saved by getPUID, so on a fresh instance it fails on a null context; it
	 * returns the bare hash without a prefix.
	 */
	public String getAnotherPUID() {

		String strResult = "";

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();

		if (wifiInfo.getMacAddress() == null) {

			return null;

		} else {

			Log.d("ADPOPCORN PUID", wifiInfo.getMacAddress());

			strResult = wifiInfo.getMacAddress();

			strResult = getMd5Value(strResult);

			return strResult;

		}

	}

	public String getMd5Value(String str) {

		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");

			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			String hexString = new BigInteger(1, messageDigest).toString(16);

			// BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as
			// 31 characters and gets one "0" added to reach 32.
			while (hexString.length() < 32) {
				hexString = "0" + hexString;
			}

			return hexString;

		} catch (NoSuchAlgorithmException e) {

			ToastLog("Mac address md5 Error");

			e.printStackTrace();

			return null;
		}

	}
}
