/*
 * Runs Twitter OAuth login in an embedded WebView. onCreate shows a progress dialog, sets the
 * WebView to keep no cache or saved passwords, and starts a worker that builds TwitterLib and
 * fetches the authorize URL. The Handler then loads that URL and hides the dialog once loading
 * reaches 100. Pages stay inside the WebView unless their URL contains the app callback, which is
 * sent out as a VIEW intent. When that intent comes back to onNewIntent, the token is saved if the
 * callback carries a verifier and the right scheme. The fields tLib and authUrl are written by the
 * worker and read later on the main thread.
 */
package com.fenvario.SmartDial.setting;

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

// 트위터 로그인 Activity 클래스
public class SettingTwitterLogin extends Activity {

	private final String CALLBACK = "smartdial://twitter";

	private TwitterLib tLib = null;
	private String authUrl = "";

	private WebView web = null;
	private ProgressDialog pd = null;

	/**
	 * Clears the cache and history before destroying the WebView, so no login pages are kept after
	 * it closes.
	 */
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

		pd = new ProgressDialog(this);
		pd.setMessage(getApplicationContext().getResources().getString(R.string.loading));
		pd.show();

		web = (WebView) findViewById(R.id.web);
		// History, form data and cache are wiped and caching is turned off, so every login starts
		// from an empty form.
		web.getSettings().setJavaScriptEnabled(true);
		web.clearHistory();
		web.clearFormData();
		web.clearCache(true);
		WebSettings webSettings = web.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSavePassword(false);
		web.setWebViewClient(new FbWebViewClient());

		new Thread(authTwitterThread).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Needs both an oauth_verifier parameter and a scheme equal to TwitterLib's callback. Any
		// other URI shows the retry toast and closes. tLib is set by the worker, which finishes
		// before the authorize page that leads here is loaded.
		if (uri.getQueryParameter("oauth_verifier") != null && tLib.CALLBACK_URL.getScheme().equals(uri.getScheme())) {
			tLib.saveTwitterToken(uri);
			Toast.makeText(this, getApplicationContext().getResources().getString(R.string.twitter_id_regist), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(SettingTwitterLogin.this, SettingRecomTwitter.class);
			startActivity(i);
			finish();
		}
		else {
			Toast.makeText(this, getApplicationContext().getResources().getString(R.string.twiiter_regist_fail_retry), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private Runnable authTwitterThread = new Runnable() {
		@Override
		public synchronized void run() {
			tLib = new TwitterLib(SettingTwitterLogin.this);
			// Fetching the authorize URL runs off the main thread. The result is passed to the
			// Handler through the authUrl field, not through the Message.
			authUrl = tLib.authTwitter();

			Message msg = Message.obtain(authLinkageHandler);
			authLinkageHandler.sendMessage(msg);
		}
	};

	private Handler authLinkageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Time time = new Time();
			time.setToNow();
			// The timestamp is joined with "&", so authUrl must already have a query string. The
			// format gives 14 digits: year (4), then month, day, hour, minute and second (2 each).
			web.loadUrl(authUrl + "&time=" + time.format("%Y%m%d%H%M%S"));
			// The progress dialog opened in onCreate stays up until the page reports progress of
			// at least 100.
			web.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					if (progress >= 100) {
						pd.dismiss();
					}
				}
			});
		}
	};

	private class FbWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL is handled here, and true is returned each time. Ordinary pages are
			// reloaded in this same WebView, and only URLs containing the callback scheme leave as
			// an ACTION_VIEW intent.
			if (!url.contains("smartdial://twitter")) {
				web.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// 인증 페이지 로딩 중에는 진행 다이얼로그 표시
		public void onLoadResource(WebView view, String url) {
			// Matches only the exact authorize URL after trimming. The dialog becomes
			// non-cancelable here and is hidden again by the chrome client at 100 percent.
			if (url.trim().equals("http://api.twitter.com/oauth/authorize")) {
				pd.setCancelable(false);
				pd.show();
			}
			super.onLoadResource(view, url);
		}
	}
}
