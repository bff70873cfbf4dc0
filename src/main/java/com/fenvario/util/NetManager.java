/*
 * Checks a remote version. getVersion posts an empty form to a fixed endpoint, walks the XML reply
 * with a pull parser, and reports through the caller's Handler whether the reply's version column
 * equals the given string. The caller gets the result only as a message holding "true" or "false"
 * under the key "getVersion_Success". Request or parse failures are thrown instead, so no message
 * is sent then. The class keeps no state.
 */
package com.fenvario.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetManager {

	public NetManager() {

	}

	/**
	 * Wraps one string in a Bundle and posts it; any exception, including one from a null handler,
	 * is logged and swallowed.
	 */
	private void sendMSG(Handler mhandler, String key, String msg) {
		try {
			Message m = mhandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString(key, msg);
			m.setData(b);
			mhandler.sendMessage(m);
		} catch (Exception ex) {
			Log.d("Dev Log", "NetManager.java / sendMSG() / " + ex.toString());
		}
	}

	/**
	 * Blocks until the reply arrives or a timeout hits, so the caller must not run it on the main
	 * thread.
	 */
	public void getVersion(Handler mhandler, String version)throws Exception {

		Boolean isSuccess = false;

		HttpParams hp = new BasicHttpParams();

		// Ten-second limits, in milliseconds, for connecting and for each socket read.
		HttpConnectionParams.setConnectionTimeout(hp, 10000);
		HttpConnectionParams.setSoTimeout(hp, 10000);

		HttpClient httpclient = new DefaultHttpClient(hp);
		HttpPost httppost = new HttpPost("http://www.versionhost.example/yellowbook/xml/getversion.jsp");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		HttpResponse response = httpclient.execute(httppost);
		if (response != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// The whole body is read into a string before parsing starts.
			xpp.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
			
			String tag = null; 
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: break;
				case XmlPullParser.END_DOCUMENT: break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					
					if (tag.equals("column")) {
						if (xpp.getAttributeCount() > 0) {
							// Only the first attribute's value is compared, whatever its name;
							// nextText reads the element text and leaves the parser on its end
							// tag. When several matching columns occur, the last one decides:
							// "1.0" then "1.1" checked against "1.1" gives true.
							if (xpp.getAttributeValue(0).equals("version")) {
								String ver = xpp.nextText();
								if (ver.equals(version)) {
									isSuccess = true;
								} else {
									isSuccess = false;
								}
							}
						}
					} // end if tag = column
					break;
				case XmlPullParser.END_TAG:
					tag = null; 
					break;
				}
				eventType = xpp.next();
			}
		}

		// Boolean.toString yields "true" or "false"; a null response leaves false.
		sendMSG(mhandler, "getVersion_Success", isSuccess.toString());
	}
}
