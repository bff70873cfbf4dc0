/*
 * Hosts a login page in a WebView and turns its redirects into calls on the shared static dialog
 * listener. onCreate shows a progress dialog and loads the URL passed in the "URL" extra.
 * FbWebViewClient then decides, for each redirect, whether to finish with success, cancel, report
 * an error, keep loading in place, or hand the link to an outside viewer. It also shows or
 * dismisses the progress dialog as pages start and finish.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.facebook.lib.Facebook;
import com.jalvito.sns.facebook.lib.FacebookError;
import com.jalvito.sns.facebook.lib.SessionEvents;
import com.jalvito.sns.facebook.lib.Util;

public class FacebookLogin extends Activity {

	private String mUrl;
	private ProgressDialog pd;
	/**
	 * Static and used without a null check, so a caller must assign it before starting this
	 * activity; every success, cancel and error outcome is reported through it.
	 */
	public static Facebook.DialogListener mListener;
	private WebView web;
	final static String LOGIN_STRING = "login.php";
	final static String DISPLAY_STRING = "touch";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cache and history are cleared before destroy, since the WebView cannot be used once
		// destroyed.
		web.clearCache(true);
		web.clearHistory();
		web.destroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_login);
		pd = new ProgressDialog(this);
		pd.setMessage("Loading..");
		pd.show();
		// The launching intent must carry extras holding a "URL" string; with no extras at all,
		// getExtras() returns null and this line throws.
		mUrl = getIntent().getExtras().getString("URL");
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);   // 자바스크립트 사용 설정
		web.clearHistory();            // 방문 기록 삭제
		web.clearFormData();           // 양식 데이터 삭제
		web.clearCache(true);          // 캐시 삭제
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   // 캐시 못쓰게 하는 설정
		web.setWebViewClient(new FbWebViewClient());
		web.loadUrl(mUrl);

	}

	private class FbWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True means the WebView does not load the URL itself; only URLs containing
			// DISPLAY_STRING set it to false.
			boolean override = true;
			if (url.startsWith("fbconnect://success")) {
				Bundle values = Util.parseUrl(url);

				String error = values.getString("error");
				// A missing "error" key falls back to "error_type", so either key marks the
				// redirect as failed.
				if (error == null) {
					error = values.getString("error_type");
				}

				if (error == null) {
					mListener.onComplete(values);
					Toast.makeText(FacebookLogin.this, getApplicationContext().getResources().getString(R.string.facebook_pass_regist), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(FacebookLogin.this,RecomFacebook.class);
					startActivity(intent);
					finish();
					
				} else if (error.equals("access_denied") || 
						error.equals("OAuthAccessDeniedException")) {
					FacebookLogin.this.finish();
					mListener.onCancel();
				} else {
					mListener.onFacebookError(new FacebookError(error));
				}
				pd.dismiss();
			} else if (url.startsWith("fbconnect://cancel")) {

				pd.dismiss();

				mListener.onCancel();
			} else if (url.contains(DISPLAY_STRING)) {
				override = false;
			} else {

				// Any other URL, such as a plain link on the page, goes to whatever app handles
				// ACTION_VIEW while the WebView stays on its current page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			return override;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			SessionEvents.onLoginError(description);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The isShowing check keeps repeated login.php loads from calling show on a dialog
			// that is already visible.
			if (url.contains(LOGIN_STRING) && !pd.isShowing()) {

				pd.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Only pages with "touch" in the URL dismiss the dialog, matching
			// shouldOverrideUrlLoading, which lets exactly those pages load in place.
			if (url.contains(DISPLAY_STRING)) {
				pd.dismiss();
			}
			super.onPageFinished(view, url);

		}
	}
}
