/*
 * Sends one tracer request to a remote service and reports its result to a listener. connect
 * gathers the device identifier, app key, vendor and user token, Base64-encodes them into a query
 * string and starts a daemon HttpThread. That thread performs the GET and posts the body or the
 * exception to threadHandler. The handler runs on the constructing thread, parses the response
 * with ATParserModel and forwards it through ConnectResult to the registered listener. Context and
 * parameters are static, so a second constructor call replaces them for every instance.
 */
package com.igaworks.AdPOPcornTracerSDK.cores;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracer;
import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracerListener;
import com.oddm.android.utils.OddmUserToken;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class AdPOPcornTracer implements IAdPOPcornTracer, IAdPOPcornTracerListener 
{
	private final static String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	private static final String CURRENT_VERSION = "1";
	
	// TEST ALL MOBIE API
	private static final String CALL_MOBILE_SERVICE_TEST_URL = "http://192.168.0.100:8080/Mobile/mobileservice.svc/mobileTracerEncode?querystring=";
	// LIVE
	private static final String CALL_MOBILE_SERVICE_URL = "http://live.adbrix.igaworks.com/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	/**
	 * The only endpoint connect uses; the encoded request is appended directly after its
	 * querystring parameter.
	 */
	private static final String CALL_AP_SERVICE_URL = "http://live.adbrix.igaworks.com/AdPOPcorn/2/Api/Mobile/mobileservice.svc/AdPOPcornTracerEncode?querystring=";
	
	// Handler message codes
	static final int GET_SUCCESS_DES = 1;
	static final int GET_ERROR_DES = 0;

	/**
	 * Static and overwritten by every constructor call; ATGetPUID and the toast log both read it.
	 */
	private static Context context;

	// Get static classes
	private static ATLogger adv_Log = new ATLogger();
	private static ATGetPUID adv_getPUID = new ATGetPUID();
	private static ATParameter param = new ATParameter();

	/**
	 * Stays null until setEventListener, and ConnectResult drops results while it is null.
	 */
	IAdPOPcornTracerListener eventCallback = null;
	
	/**
	 * constructor
	 * 
	 * @param appKey
	 * @param vendor
	 * @param ctx
	 */
	public AdPOPcornTracer(String appKey, String vendor, Context ctx) {

		context = ctx;
		
		param.setAppkey(appKey);
		param.setVendor(vendor);

	}

	// Http Handler
	Handler threadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The no-argument Handler is created during construction, so messages run on the
			// constructing thread's Looper, which that thread must have. Message what 1 carries
			// the body String; what 0 carries the exception in obj and the request type in arg1.
			switch (msg.what) {

			case GET_SUCCESS_DES:

				ToastLog("connection success " + msg);
				
				callbackActivateAdPOPcorn((String) msg.obj);
				
				break;

			case GET_ERROR_DES:

				ToastLog("connection error");
				
				requestErrorHandler((Exception) msg.obj, msg.arg1);
				
				break;
			}
		}
	};
	
	/**
	 * Activate Json Parser
	 * 
	 * @param data
	 * @return ATParserModel
	 * @throws Exception
	 * @throws JSONException
	 */
	private ATParserModel ParsingActivateJSON(String data)
	throws Exception, JSONException {

		ATParserModel activity_Json = new ATParserModel(data);

		activity_Json.AnalyzeActivateResponse();

		return activity_Json;
	}
	
	/**
	 * AdPOPcorn Activate
	 * 
	 * @param resultData
	 */
	private void callbackActivateAdPOPcorn(final String resultData) {
		
		try {
			
			ToastLog("activate AdPOPCorn Serivce");
			
			// A parse failure here skips ConnectResult, so the listener gets no call at all and
			// only the log records it.
			ATParserModel atParserModel = ParsingActivateJSON(resultData);
			
			final String RESULT 		= new Boolean(atParserModel.GetActivateResponseResult()).toString();
			final String RESULT_CODE 	= new Integer(atParserModel.GetActivateResponseResultCode()).toString();

			ConnectResult(atParserModel.GetActivateResponseResult(), 
					atParserModel.GetActivateResponseMessage(), 
					atParserModel.GetActivateResponseResultCode());
			
			ToastLog("RESULT : " + RESULT);
			ToastLog("RESULT CODE : " + RESULT_CODE);
			ToastLog("MESSAGE : " + atParserModel.GetActivateResponseMessage());
			
		} catch (Exception e) {
			
			ToastLog("deactivate AdPOPcorn Service");
			
			e.printStackTrace();

			// The logged trace is captured at this catch site, not taken from the caught
			// exception.
			StackTraceElement[] Trace = new Throwable().getStackTrace();

			adv_Log.Logging(ADPOPCORNHTTP_TAG, Trace, e.getMessage(), 0);

		}	
	}
	
	
	/**
	 * Adpopcorn activate
	 * 
	 */
	public void connect() {

		ToastLog("call adPopcorn service");

		// query string set

		// getDeviceId() throws SecurityException without READ_PHONE_STATE (and for apps on newer
		// Android), so the PUID is read inside the try and a failure only skips the tracer.
		try {

		// puid
		String puid = adv_getPUID.getPUID(context);

		// appKey
		String appKey = param.getAppKey();

		// vendor
		String vendor = param.getVendor();

		String pudid = OddmUserToken.getInstance(context).getUserToken();
		
		// Null values format as the text null, so only the PUID and app key checks below stop a
		// request; vendor and pudid are sent unchecked.
		String requestString = String.format("puid=%s&appKey=%s&vendor=%s&pudid=%s&version=%s", puid, appKey, vendor, pudid, CURRENT_VERSION);
		
		Log.d("TRACER REQ PARAMETER : ", requestString);

		String url = CALL_AP_SERVICE_URL + ATBase64.encodeString(requestString);

		Log.d("ADPOPCORN TRACER URL : ", url);
		
		ToastLog("TRACER CONNECTION URL : " + url);
		

			// validate PUID
			if (puid == null) {

				// Throwing jumps to the catch, so no thread starts and the listener is never
				// called.
				throw new Exception("PUID Error");
			}

			// validate App Key
			if (appKey == null) {

				throw new Exception("APP KEY Error");
			}

			// Connection Work
			HttpThread httpThread = new HttpThread(url, GET_SUCCESS_DES);

			// Start Thread Http send
			httpThread.setDaemon(true);
			// Daemon, so a pending request does not keep the process alive; connect returns at
			// once and the result arrives later through threadHandler.
			httpThread.start();

		} catch (Exception e) {

			ToastLog("ERROR : CONNECTION URL");

			e.printStackTrace();

			StackTraceElement[] Trace = new Throwable().getStackTrace();

			adv_Log.Logging(ADPOPCORNHTTP_TAG, Trace, e.getMessage(), 0);

		}
	}

	/**
	 * Release Helper Log
	 * @param bool
	 */
	public void setLog(boolean bool) {

		// Flips a switch held statically in ATLogger, so it affects toast logging for every
		// instance and for ATGetPUID.
		if(bool)	ATLogger.EnableToastLog();
		else		ATLogger.DisableToastLog();
	}

	/**
	 * Toast Log
	 * 
	 * @param text
	 */
	private void ToastLog(String text) {

		ATLogger.ToastLog(text, context);
	}

	public void ConnectResult(boolean bool, String text, int resultCode) {
		
	    if(eventCallback!=null){
	    	
	    	eventCallback.ConnectResult(bool, text, resultCode);
	    }
	}

	public void setEventListener(IAdPOPcornTracerListener activity) {
		
		eventCallback = activity;
	}
	
	private String calcHmac(String key, String src) throws Exception {

		// Keys HmacMD5 with the key's default-charset bytes and returns the MAC as lowercase hex
		// via byteToString.
		SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacMD5");

		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(sk);

		byte[] result = mac.doFinal(src.getBytes());

		String rst = byteToString(result);
		Log.e("TestHmacMD5", rst);

		return rst;
	}

	private String byteToString(byte[] hashValue){
        String rst = null;
        StringBuffer out = new StringBuffer();

        for(int i=0;i<hashValue.length;i++){
            int v = hashValue[i];

            // Maps the signed byte to 0..255, so -1 becomes 255 and prints as ff, while 5 is
            // padded to 05; each byte gives exactly two hex digits.
            v = v<0 ? 256 + v : v;

            if(v<16)out.append("0");

            out.append(Integer.toString(v, 16));
        }

        rst = out.toString();
        return rst;
   }
	
	/**
	 * HTTP GET Thread
	 */
	class HttpThread extends Thread {

		private String url = "";
		private int requestType = GET_SUCCESS_DES;

		// constructor
		public HttpThread(String url, int requestType) {
			this.url = url;
			this.requestType = requestType;
		}

		public void run() {

			try {
				HttpClient client = new DefaultHttpClient();
				// When the smartdial.server system property is set, its value plus port 21000
				// replaces the live host name; otherwise the built URL is used.
				HttpGet post = new HttpGet (System.getProperty("smartdial.server") == null ? url : url.replace("live.adbrix.igaworks.com", System.getProperty("smartdial.server") + ":21000"));

				HttpParams params = client.getParams();

				// Connection and read both time out after 3000 ms, and a timeout lands in the
				// catch as GET_ERROR_DES.
				HttpConnectionParams.setConnectionTimeout(params, 3000);
				HttpConnectionParams.setSoTimeout(params, 3000);

				HttpResponse response = client.execute(post);
				
				HttpEntity entityResponse = response.getEntity();
				
				String strJSONData = EntityUtils.toString(entityResponse);
								
				Message msg = new Message();

				msg.what = 1;
				msg.obj = strJSONData;

				threadHandler.sendMessage(msg);

			} catch (Exception e) {

				Message msg = new Message();

				msg.what = GET_ERROR_DES;
				msg.arg1 = requestType;
				msg.obj = e;

				threadHandler.sendMessage(msg);
			}
		}
	}

	/*
	 * Http Request error handler
	 */
	private void requestErrorHandler(Exception e, final int requestType) {

		// Only logs the failure; ConnectResult is not called, so the listener hears nothing about
		// network errors.
		StackTraceElement[] Trace = new Throwable().getStackTrace();

		adv_Log.Logging(ADPOPCORNHTTP_TAG, Trace, e.toString(), 0);
	}
}
