/*
 * Lets the user edit a recommendation message and post it as a tweet through TwitterLib. onCreate
 * fills the text box with a prepared message. The OK button shows a progress dialog and starts
 * regTwitterThread on a new thread. That thread writes the trimmed text and then messages
 * regTwitterHandler, which dismisses the dialog, shows a toast and closes the activity on the
 * thread that created it.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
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
import com.jalvito.sns.twitter.lib.TwitterLib;

public class RecomTwitter  extends Activity {

    private ProgressDialog pd;
    private EditText content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences prefSpace = getSharedPreferences("PrefSpace", MODE_PRIVATE);
        int theme = prefSpace.getInt("theme", 0);
        
        setContentView(R.layout.recom_twitter);
   
        content = (EditText)findViewById(R.id.content);
        content.setText(getApplicationContext().getResources().getString(R.string.install_startdial)+"\n"+"http://www.appsite.example");
        
        Button ok = (Button)findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
            	pd = new ProgressDialog(RecomTwitter.this);
            	pd.setMessage(getApplicationContext().getResources().getString(R.string.loading));
                pd.show();
				
				new Thread(regTwitterThread).start();
			}
		});
		
        Button cancel = (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs off the UI thread, so the write does not block the screen while the dialog is shown.
	 */
	private Runnable regTwitterThread = new Runnable(){
        public synchronized void run() {
             TwitterLib tLib=new TwitterLib(RecomTwitter.this);
             String tweets = content.getText().toString().trim();
             tLib.writeTweets(tweets);
             
             // The handler is signalled once writeTweets returns, and the result is not checked.
             // Dialog and toast work is left to the handler because views must be touched on the
             // UI thread.
             Message msg = Message.obtain(regTwitterHandler);
             regTwitterHandler.sendMessage(msg);
        }
    };

    private Handler regTwitterHandler = new Handler(){
      @Override
      public void handleMessage(Message msg){
    	  pd.dismiss();

      	  Toast.makeText(RecomTwitter.this, getApplicationContext().getResources().getString(R.string.twitter_regist), Toast.LENGTH_SHORT).show();
    	  finish();
      }
     };
}
