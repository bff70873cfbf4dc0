/*
 * Runs the recommend-friend scene on a host Activity it is handed instead of being an Activity
 * itself. onCreate must run first to store that host, which onResume, the SMS click handler and
 * onBackPressed all use. onResume marks the shared scene mode, and onBackPressed returns to the
 * search scene.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvito.sns.facebook.lib.DialogError;
import com.jalvito.sns.facebook.lib.Facebook;
import com.jalvito.sns.facebook.lib.FacebookError;
import com.jalvito.sns.facebook.lib.SessionEvents;

public class YellowRecomFriend {
	private Activity mContext;	
    private Button send_smsnotify;
    private Button setTwitter;
    private Button setFacebook;

	public void onCreate(Activity superActivity){	
		mContext = superActivity; 
	}

	public void onResume(){
		YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.RecomFriend;
		SharedPreferences prefs = mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE); 
		int themeId = prefs.getInt("theme", 0);
	}

    private void setEvent() {
    	send_smsnotify.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View arg0) {
				// Opens the friend list with sendType set to sendSms.
				Intent intent = new Intent(mContext, SmartDial_FriendList.class);
            	intent.putExtra("sendType", "sendSms");
                mContext.startActivity(intent);
	    	}
		});
        
	}

    public void onBackPressed(){
    	// The search scene gets this same host through onCreate before onResume, the same order
    	// this class needs.
    	YellowMain_Activity.yellowSearch.onCreate(mContext);
    	YellowMain_Activity.yellowSearch.onResume();
    }
	
    /**
     * Reports every login dialog outcome to SessionEvents; a cancel is reported as a login error,
     * not as a separate event.
     */
    private final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
        	SessionEvents.onLoginSuccess();
        }
        public void onFacebookError(FacebookError error) {
        	SessionEvents.onLoginError(error.getMessage());
            
        }
        public void onError(DialogError error) {
        	SessionEvents.onLoginError(error.getMessage());
        }
        public void onCancel() {
        	SessionEvents.onLoginError("Action Canceled");
        }
    }

    
}
