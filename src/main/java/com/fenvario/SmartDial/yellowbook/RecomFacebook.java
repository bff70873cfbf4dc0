/*
 * Lets the user edit a recommendation message and post it to the signed-in user's Facebook feed.
 * onCreate fills the text box with a prepared message and builds an AsyncFacebookRunner. The OK
 * button shows a progress dialog and sends a POST to me/feed with the edited text as the message
 * parameter. The request listener does not touch views itself; it sends a message to
 * successHandler or failHandler. These handlers run on the thread that created the activity,
 * dismiss the dialog, and either toast and close or show an error alert.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.jalvito.sns.facebook.lib.AsyncFacebookRunner;
import com.jalvito.sns.facebook.lib.AsyncRequestListener;
import com.jalvito.sns.facebook.lib.Facebook;

import org.json.JSONObject;

public class RecomFacebook extends Activity {

    private ProgressDialog pd;
    private EditText content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences prefSpace = getSharedPreferences("PrefSpace", MODE_PRIVATE);
        int theme = prefSpace.getInt("theme", 0);
        
        setContentView(R.layout.recom_facebook);
        
    	content = (EditText)findViewById(R.id.content);
        content.setText(getApplicationContext().getResources().getString(R.string.install_startdial)+"\n"+"http://www.appsite.example");
        
	    Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID", this);
        final AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	    
        Button ok = (Button)findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pd = new ProgressDialog(RecomFacebook.this);
				pd.setMessage("Loading..");
				pd.show();
				
				Bundle params = new Bundle();
				params.putString("message", content.getText().toString());
				
				// The last argument is the state object handed back to the listener; none is
				// needed here.
				mAsyncRunner.request("me/feed", params, "POST", new AsyncRequestListener() {
					public void onComplete(JSONObject obj, Object state) {
						Message imgMsg = Message.obtain(successHandler);
						successHandler.sendMessage(imgMsg);
					}
					// Only a false value reports failure; a true value leads to no action in this
					// listener.
					public void resultFail(boolean value) {
						if (!value) {
							Message imgMsg = Message.obtain(failHandler);
							failHandler.sendMessage(imgMsg);
						}
					}
				}, null);
			}
		});
		
        Button cancel = (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			// pd is always set by the OK click before any request starts, so it exists whenever a
			// result arrives.
			pd.dismiss();

			Toast.makeText(RecomFacebook.this, getApplicationContext().getResources().getString(R.string.facebook_regist), Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	
	private Handler failHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			pd.dismiss();
			
			AlertDialog.Builder ab = new AlertDialog.Builder(RecomFacebook.this);
 			ab.setMessage(getApplicationContext().getResources().getString(R.string.regist_fail));
 			ab.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), null);
 			ab.show();
		}
	};
}
