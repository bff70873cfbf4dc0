/*
 * Sets the make_friend flag in the profile preferences on creation, then shows a panel with two
 * choices. The facebook button loads a fixed mobile page into the embedded WebView in place of the
 * panel, with a progress dialog that the chrome client closes when loading reaches 100. The later
 * row returns result code 20 and closes. initActivity creates the dialog and finds the WebView, so
 * it must run before any click reaches onClick.
 */
package com.fenvario.SmartDial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

public class MakeFriend extends Activity implements View.OnClickListener{
	
	/**
	 * Empty intent with no extras, sent back with result code 20.
	 */
	public Intent in;
	private LinearLayout BG;
	private LinearLayout frameView = null;
	private WebView webView = null;
	private ProgressDialog pd = null;

	private ResourceFactory rFactory;
	
	private Button likeBtn;
	private LinearLayout top, bottom;
	
	
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      
	      setContentView(R.layout.make_friend);
	      
	      // commit writes synchronously, so the flag is stored before the layout is built.
	      SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
	      SharedPreferences.Editor editor = sp.edit();
	          
	      editor.putBoolean("make_friend", true);
	      editor.commit();
	      
	      // Creates pd and webView, which onClick uses without null checks, so this must run
	      // before the view can take clicks.
	      initActivity();
	      
	      in = new Intent();
	   }
	  
	   
	   
	   @Override
	   public void onClick(View v) {
		   
		   // Only the two registered ids are handled; any other id does nothing.
		   switch(v.getId()) {
		   
		   case R.id.facebook:
			   
			   // The dialog opened here is closed by onProgressChanged once progress reaches 100,
			   // not by this method.
			   pd.show(); 
			   webView.loadUrl("https://m.facebook.com/ExamplePage");
			   // The choice panel is hidden and the WebView takes its place; nothing in this class
			   // shows the panel again.
			   frameView.setVisibility(View.GONE);
			   webView.setVisibility(View.VISIBLE);
			   webView.requestFocus();
			   
			   break;
			   
		   case R.id.later:
			   
			   setResult(20, in);
			   this.finish();
			   
			   break;
		   }
		   
	   }
	   
		public void showthemealarm() {
			
			SharedPreferences prefSpace = getSharedPreferences("PrefSpace", MODE_PRIVATE);
			prefSpace.getBoolean("noticeBoomerang", false);
		} 
	   
	   @SuppressLint("ParserError")
	   private void initActivity(){
			
			rFactory = ResourceFactory.getInstance(getApplicationContext());
			        
	        // Progress dialog
	        pd = new ProgressDialog(this); 
	        pd.setMessage("Loading..");
			
			BG = (LinearLayout) findViewById(R.id.bg);
			Util.setBackgroundTheme(getApplicationContext(), BG);
	        
	        frameView = (LinearLayout)findViewById(R.id.frameview);
			webView = (WebView)findViewById(R.id.webview);
	        
			top = (LinearLayout) findViewById(R.id.top);
			bottom = (LinearLayout) findViewById(R.id.bottom);
			likeBtn = (Button) findViewById(R.id.facebook);
			
			top.setBackgroundDrawable(rFactory.getDrawable("setting_facebook_bg_top"));
			bottom.setBackgroundDrawable(rFactory.getDrawable("setting_facebook_bg_bottom"));
			likeBtn.setBackgroundDrawable(rFactory.getDrawable("like_btn"));
	        
	        // Passing true also drops cached files on disk, so with clearHistory each creation
	        // starts the WebView with no cache or back stack.
	        webView.clearCache(true);
			webView.clearHistory();
			
			// javascript enable
			WebSettings set = webView.getSettings();
			set.setJavaScriptEnabled(true);
					
			// 웹화면 포커스를 준다.
			webView.requestFocus();
					
			SnsWebViewClient webViewClient = new SnsWebViewClient();
					
			webView.setWebViewClient(webViewClient);
					
			// Progress runs from 0 to 100, and the >= test closes the dialog on the first report
			// of a complete load.
			WebChromeClient webChrome = new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) { 
							// 웹화면의 데이터가 100% 로드되었을 경우 프로그레스 다이얼로그를 중지시킨다.
							if(progress >= 100) { 
								pd.dismiss(); 
							} 
						}
					};
			webView.setWebChromeClient(webChrome);
	        
	        LinearLayout title = (LinearLayout)findViewById(R.id.make_title);
	        title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
			
	        TextView tv_title = (TextView)findViewById(R.id.tv_title);
			tv_title.setText(getApplication().getResources().getString(R.string.smartdial_makef));
			tv_title.setTextColor(rFactory.getResourceColor("title_color"));
			
			Button facebook = (Button)findViewById(R.id.facebook);
			
			LinearLayout later = (LinearLayout)findViewById(R.id.later);
			later.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
			
			// img_icon and tv_text are looked up inside the later row, so they resolve to that
			// row's own children.
			ImageView icon = (ImageView)later.findViewById(R.id.img_icon);
			TextView tv_later = (TextView)later.findViewById(R.id.tv_text);
			icon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
			tv_later.setText(R.string.do_later);
			
			// Both listeners point to this activity, and onClick tells them apart by view id.
			facebook.setOnClickListener(this);
			later.setOnClickListener(this);
			
		}
	   
	   /**
	    * Loads each followed link in the same WebView and returns true, so the link is not handed
	    * to another app.
	    */
	   private class SnsWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// url 로 페이지를 연다.
				view.loadUrl(url);
					
				return true;
			}
		}
	
}
