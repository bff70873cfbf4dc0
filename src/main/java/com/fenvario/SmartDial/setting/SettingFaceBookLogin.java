/*
 * Runs a Facebook login page in a WebView and turns its redirects into callbacks on the static
 * mListener. onCreate shows a progress dialog, clears the WebView's stored state and loads the URL
 * passed under the "URL" extra. FbWebViewClient then checks each navigation. A success or cancel
 * redirect is consumed and reported, a URL containing "touch" loads in place, and any other link
 * goes to an external viewer. mListener must be assigned before launch, because it is called
 * without a null check.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.facebook.lib.Facebook;
import com.jalvito.sns.facebook.lib.FacebookError;
import com.jalvito.sns.facebook.lib.SessionEvents;
import com.jalvito.sns.facebook.lib.Util;

public class SettingFaceBookLogin extends Activity {

	static final String DISPLAY_STRING = "touch";
	static final String LOGIN_STRING = "login.php";
	
	private String mUrl;
	private WebView web;
    public static Facebook.DialogListener mListener;
    private ProgressDialog pd;
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("SettingFaceBookLoginq", "log 1");
		// Clears the cache and history and destroys the WebView as the activity is torn down.
		web.clearCache(true);
    	web.clearHistory();
    	web.destroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("SettingFaceBookLoginq", "log 2");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sns_login);

		pd = new ProgressDialog(this);
		pd.setMessage("Loading..");
		pd.show();

		// getExtras() returns null when no extras were sent, so the caller must supply the URL
		// extra.
		mUrl = getIntent().getExtras().getString("URL");
		
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.clearHistory();
		web.clearFormData();
		web.clearCache(true);
		// Cache and form data are cleared and caching is turned off, so no earlier page or typed
		// value is reused.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		web.setWebViewClient(new FbWebViewClient());

		web.loadUrl(mUrl);
	}

	private class FbWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("SettingFaceBookLoginq", "log 3");
			// Returning true tells the WebView not to load the URL itself; only the touch branch
			// sets it to false.
			boolean ret = true;
			
			// 성공
			if (url.startsWith("fbconnect://success")) {
				Bundle values = Util.parseUrl(url);
				String error = null;
				// The error may arrive under either key. Null from both keys means success.
				error = values.getString("error");
				if (error == null) {
					error = values.getString("error_type");
				}
				
				Log.e("SettingFaceBookLoginq", "log 4");
				
				// 성공
				if (error == null) {
					mListener.onComplete(values);
					
					Toast.makeText(SettingFaceBookLogin.this, getApplicationContext().getResources().getString(R.string.facebook_pass_regist), Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent(SettingFaceBookLogin.this, SettingRecomFaceBook.class);
					startActivity(intent);
					Log.e("SettingFaceBookLoginq", "log 5");
					finish();
					
				// 실패
				} else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
					Log.e("SettingFaceBookLoginq", "log 6");
					finish();
					mListener.onCancel();
				}
				else {
					Log.e("SettingFaceBookLoginq", "log 7");
					mListener.onFacebookError(new FacebookError(error));
				}

				pd.dismiss();
				
			// 취소인 경우
			} else if (url.startsWith("fbconnect://cancel")) {
				Log.e("SettingFaceBookLoginq", "log 8");
				pd.dismiss();
				mListener.onCancel();
			} else if (url.contains(DISPLAY_STRING)) {
				Log.e("SettingFaceBookLoginq", "log 9");
				ret = false;
			// 그 외
			} else {
				Log.e("SettingFaceBookLoginq", "log 10");
				// Any other URL opens in an external app through ACTION_VIEW, while the WebView
				// stays on its current page.
				SettingFaceBookLogin.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			return ret;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			Log.e("SettingFaceBookLoginq", "log 11");
			
			SessionEvents.onLoginError(description);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			Log.e("SettingFaceBookLoginq", "log 12");
			
			// Shows the dialog again, if it was dismissed, for any page whose URL contains
			// login.php.
			if (url.contains(LOGIN_STRING)) {
				if (!pd.isShowing())
					pd.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			Log.e("SettingFaceBookLoginq", "log 13");
			
			// Only pages whose URL contains touch close the loading dialog; other finished pages
			// leave it showing.
			if (url.contains(DISPLAY_STRING)) {
				pd.dismiss();
			}
			super.onPageFinished(view, url);
		}
	}
}
