/*
 * Runs a Twitter OAuth sign-in inside a WebView. onCreate shows a progress dialog, prepares a
 * cache-free WebView and starts a thread that gets the authorize URL from TwitterLib, then
 * messages a main-thread Handler that loads it. Links carrying the callback prefix leave the
 * WebView as view intents. When such an intent returns through onNewIntent, the activity either
 * saves the token and opens RecomTwitter or shows a retry toast, and it finishes in both cases.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.twitter.lib.TwitterLib;

public class TwitterLogin extends Activity {
	/**
	 * Prefix that shouldOverrideUrlLoading looks for anywhere in a URL; a match hands the URL off
	 * as a view intent instead of loading it here.
	 */
	private final String CALLBACK="smartdial://twitter";
	private TwitterLib tLib = null;
	private String authUrl="";
	private WebView web=null;
	private ProgressDialog pd=null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		web.clearCache(true);
		web.clearHistory();
		web.destroy();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_login);
		pd=new ProgressDialog(this);
		String loadMsg = getApplicationContext().getResources().getString(R.string.loading);
		pd.setMessage(loadMsg);
		pd.show();
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.clearHistory();
		web.clearFormData();
		web.clearCache(true);
		WebSettings webSettings = web.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSavePassword(false);
		// setting webViewClient
		web.setWebViewClient(new FbWebViewClient());
		
		// The client is set before the thread starts, so redirects from the authorize page already
		// go through it.
		new Thread(authTwitterThread).start();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//after Oauth return
		Uri uri=intent.getData();
		// A redirect counts as success only when it carries oauth_verifier and its scheme matches
		// the library's callback scheme; any other data ends in the failure toast and finish.
		if(uri.getQueryParameter("oauth_verifier")!=null
				&&tLib.CALLBACK_URL.getScheme().equals(uri.getScheme())){
			tLib.saveTwitterToken(uri);
			String act_regist_success = getApplicationContext().getResources().getString(R.string.twitter_id_regist);
			Toast.makeText(this, act_regist_success, Toast.LENGTH_SHORT).show();
			Intent i=new Intent(this,RecomTwitter.class);
	    	startActivity(i);
			finish();
		}else{
			String act_regist_fail = getApplicationContext().getResources().getString(R.string.twiiter_regist_fail_retry);
			Toast.makeText(this, act_regist_fail, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	private class FbWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both branches return true, so the WebView never loads a URL by itself: ordinary
			// links are reloaded by hand, and callback links leave the WebView.
			if(!url.contains(CALLBACK)){
				web.loadUrl(url);
			}else{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				startActivity(i);
			}
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			// A request for the authorize endpoint shows the dialog again and makes it
			// non-cancelable until the chrome client sees progress reach 100.
			if ( url.trim().equals("http://api.twitter.com/oauth/authorize")) {
				pd.setCancelable(false);
				pd.show();
			}
			super.onLoadResource(view, url);
		}
	}
	
	private Runnable authTwitterThread = new Runnable() {
		public synchronized void run() {
			tLib = new TwitterLib(TwitterLogin.this);
			authUrl = tLib.authTwitter();
			// The Handler was built on the main thread when the activity was constructed, so
			// handleMessage's WebView work runs there, after authUrl has been assigned.
			Message msg = Message.obtain(authLinkageHandler);
			authLinkageHandler.sendMessage(msg);
		}
	};
	
	private Handler authLinkageHandler = new Handler(){
		public void handleMessage(Message msg) {
			Time time = new Time();
			time.setToNow();
			// The appended time parameter is the current local time as fourteen digits, from year
			// to second, so each load gets a distinct URL.
			web.loadUrl(authUrl+"&time="+time.format("%Y%m%d%H%M%S"));
			
			web.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress) {
					if (progress >= 100) {
						pd.dismiss();
					}
				}
				
			});
			
		}
	}; 
		
	
}
