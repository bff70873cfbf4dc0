/*
 * Shows an editable invitation text and, when OK is pressed, posts it as "message" to the
 * "me/feed" path with AsyncFacebookRunner. The request callbacks send messages to two Handlers, so
 * the dialogs and toasts run on the UI thread. On success a toast shows and the activity finishes.
 * On failure an alert shows and the screen stays open. Cancel only finishes the activity.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.facebook.lib.AsyncFacebookRunner;
import com.jalvito.sns.facebook.lib.AsyncRequestListener;
import com.jalvito.sns.facebook.lib.Facebook;

import org.json.JSONObject;

public class SettingRecomFaceBook extends Activity {
	
	private EditText content;
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("SettingRecomFaceBook", "log 1");

		SharedPreferences themePref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		themePref.getInt("theme", 0);

		setContentView(R.layout.recom_facebook);
		
		content = (EditText)findViewById(R.id.content);
		content.setText(getApplicationContext().getResources().getString(R.string.install_startdial) + 
				"\n" + "http://www.product.example");
		
		Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID",this);
		final AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		
		Button ok = (Button)findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each OK press makes a new dialog and stores it in pd, so both handlers close the
				// latest one.
				pd = new ProgressDialog(SettingRecomFaceBook.this);
				pd.setMessage("Loading..");
				pd.show();
				
				Bundle params = new Bundle();
				params.putString("message", content.getText().toString());
				
				mAsyncRunner.request("me/feed", params, "POST", new AsyncRequestListener() {

					public void onComplete(JSONObject obj, Object state) {
						Message imgMsg = Message.obtain(successHandler);
						successHandler.sendMessage(imgMsg);
					}

					// Only a false argument posts to failHandler; a true one sends nothing and
					// leaves the progress dialog showing.
					public void resultFail(boolean path) {
						if(!path) {
							Message imgMsg = Message.obtain(failHandler);
							failHandler.sendMessage(imgMsg);
						}
					}
					
				}, null);
			}
		});
		
		Button cancel = (Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	/**
	 * Built with the activity, so it binds to the UI thread's looper and handleMessage runs there.
	 */
	private Handler successHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			Toast.makeText(SettingRecomFaceBook.this,
					getApplicationContext().getResources().getString(R.string.facebook_regist), 0).show();
			finish();
		}
	};
	
	private Handler failHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			
			AlertDialog.Builder ab = new AlertDialog.Builder(SettingRecomFaceBook.this);
			ab.setMessage(getApplicationContext().getResources().getString(R.string.regist_fail));
			// With a null listener the button only closes the dialog; the user stays here and can
			// press OK again.
			ab.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), null);
			ab.show();
		}
	};
}
