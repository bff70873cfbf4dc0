package com.igaworks.AdPOPcornTracerSDK.cores;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the ad SDK's Base64 helper (the SDK can't be had here): standard Base64 of the
 * UTF-8 bytes, as the tracer puts it into its query string.
 */
public class ATBase64 {
	public static String encodeString(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
