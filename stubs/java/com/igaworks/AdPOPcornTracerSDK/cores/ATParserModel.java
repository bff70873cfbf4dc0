package com.igaworks.AdPOPcornTracerSDK.cores;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's reply parser (the SDK can't be had here). Reads the activation reply
 * {"Result":true,"ResultCode":1,"ResultMsg":"..."} that the replacement server sends.
 */
public class ATParserModel {

	private final String json;
	private boolean result;
	private int resultCode;
	private String message = "";

	public ATParserModel(String json) {
		this.json = json;
	}

	public void AnalyzeActivateResponse() throws JSONException {
		JSONObject reply = new JSONObject(json);
		result = reply.getBoolean("Result");
		resultCode = reply.getInt("ResultCode");
		message = reply.optString("ResultMsg", "");
	}

	public boolean GetActivateResponseResult() {
		return result;
	}

	public int GetActivateResponseResultCode() {
		return resultCode;
	}

	public String GetActivateResponseMessage() {
		return message;
	}
}
