/*
 * Hosts several dialer screens in one activity (call log, international call log, nation codes,
 * call detail, favorites list and detail) and switches among them by a static SceneMode.
 * Lifecycle, focus, dialog, menu and back callbacks are forwarded to the screen object that
 * matches the current mode. The screen objects and keypad flags are public static fields, so they
 * outlive a single activity instance. onCreate resets the mode to CallLog and binds a
 * PhoneCallLog, and onDestroy forwards to the current screen before clearing every screen
 * reference. onActivityResult turns returned extras into an international SMS or a new favorites
 * short dial.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.FavoriteDetail;
import com.fenvario.SmartDial.FavoriteMain_List_Grid_Ver;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.util.UpdateUtil;
import com.fenvario.util.Util;

public class PhoneMain_Activity extends Activity {
	public enum SceneMode {
		CallLog, CallLogNation, NationCode, CallDetail, FavoriteList, FavoriteDetail
	}
	
	/**
	 * Static, so it keeps its value across activity instances; onCreate resets it to CallLog.
	 */
	public static SceneMode sceneMode = SceneMode.CallLog;
	/**
	 * These screen objects are created lazily and nulled in onDestroy, so the next activity
	 * instance builds new ones.
	 */
	public static FavoriteDetail favoriteDetail;
	public static FavoriteMain_List_Grid_Ver favoritesMain_List_Grid_Ver;	
	public static PhoneCallLog phoneCallLog;
	public static PhoneCallLogNation phoneCallLogNation;
	public static PhoneCallDetail phoneCallDetail;
	public static NationCodeList nationCodeList;
	
	/**
	 * The keypad flags are changed here only through the two setters; onBackPressed just logs
	 * them.
	 */
	public static boolean KeyPadOn = true;
	public static boolean KeyPadOnNation = true;
	public static boolean KeyPadTypeText = false;
	public static boolean KeyPadTypeTextNation = false;
    
	public void setKeyPad(boolean on){
		KeyPadOn = on;
	}
	
	public void setKeyPadNation(boolean on){
		KeyPadOnNation = on;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.DevLog("PhoneMain_Activity.java / onCreate()");	
		
		// Resetting the mode means a recreated activity starts on the call log, whatever screen
		// the previous instance ended on.
		sceneMode = SceneMode.CallLog;
		
		if(phoneCallLog == null) {
			phoneCallLog = new PhoneCallLog();			
		}
		
		// Runs even when a PhoneCallLog already exists, which binds that object to this new
		// activity.
		phoneCallLog.onCreate(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		LogTrace.E("requestCode : " + requestCode + "     //  RESULT CODE : " + resultCode);
		// Request 1 runs on InternationalAddressList's result code 1 (backing out gives no data)
		// and reads the "smsNumber" extra; request 2 runs only on RESULT_OK.
		if(requestCode == 1 && resultCode == 1)
		{
			Util.internationalSms(this, data.getStringExtra("smsNumber"), "");
		}
		else if(requestCode == 2 && resultCode == RESULT_OK) {
			// The favorites holder is created if missing, so the short dial is added even when the
			// favorites screen has not been built yet; the extras "no", "id" and "phone" are
			// passed in that order.
			if(favoritesMain_List_Grid_Ver == null)
				favoritesMain_List_Grid_Ver = new FavoriteMain_List_Grid_Ver();
			favoritesMain_List_Grid_Ver.addShortDial(data.getStringExtra("no"), data.getStringExtra("id"), data.getStringExtra("phone"));
		}
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go to the call log whatever the current scene is.
        if(phoneCallLog != null) phoneCallLog.onWindowFocusChanged(hasFocus);

        // Clear the missed-call notification when the dialer window has focus.
        try {
        	// The missed-call notification is cleared only when focus is gained; any failure (the
        	// system allows this to the default dialer only) is ignored.
        	if (hasFocus) {
    	        ((TelecomManager) getSystemService(TELECOM_SERVICE)).cancelMissedCallsNotification();
        	}
        } catch (Exception e) {} 
        
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		
		// Widget searches and non-Korean locales both rebind and resume the call log and ignore
		// sceneMode; only the Korean path dispatches by scene and shows the update popup.
		if(DialWidgetData.WIDGET_SEARCH)
		{
			if(phoneCallLog == null) {
				phoneCallLog = new PhoneCallLog();			
			}
			phoneCallLog.onCreate(this);
			phoneCallLog.onResume();
		}
		else
		{
			if(!Util.getLocaleKorea(this.getApplicationContext())){
    			if(phoneCallLog == null) {
    				phoneCallLog = new PhoneCallLog();			
    			}
    			phoneCallLog.onCreate(this);
    			phoneCallLog.onResume();
			}
			else
			{
	    		// 최초 focus로 왔을경우 set,어떤위치에서 왔던지간에 어떤 값이든 가지고 와서 set!
	    		if (sceneMode == SceneMode.CallLog) {
	    			try {
	    				// Here onCreate runs only on an object made in this step, unlike the
	    				// branches above, which rerun it on every resume.
	    				if (phoneCallLog == null) {
	    					phoneCallLog = new PhoneCallLog();
	    					phoneCallLog.onCreate(this);
	    				}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			
	    			if (phoneCallLog != null)
	    				phoneCallLog.onResume();
	    		}
	    		else if(sceneMode == SceneMode.CallDetail) {
	    			try {
	    				// Falls back to resuming the call log while no detail screen exists; a
	    				// failure is printed and the resume continues.
	    				if(phoneCallDetail == null)
	    					phoneCallLog.onResume();
	    				else
	    					phoneCallDetail.onResume();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		else if(sceneMode == SceneMode.CallLogNation) {
	    			try {
	    				if(phoneCallLogNation == null)
	    					phoneCallLog.onResume();
	    				else
	    					phoneCallLogNation.onResume();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		else if (sceneMode == SceneMode.NationCode) {
	    			nationCodeList.onResume();
	    		} 
	    		else if(sceneMode == SceneMode.FavoriteList) {
	    			if(favoritesMain_List_Grid_Ver != null)
	    				favoritesMain_List_Grid_Ver.onResume();
	    		}
	    		else if(sceneMode == SceneMode.FavoriteDetail){
	    			favoriteDetail.onResume();
	    		}
	    		
	    		// If the flag is already true the update popup is shown; the flag is then set to
	    		// true, so a resume that finds it false skips the popup that one time.
	    		if(UpdateUtil.isPrevPhone == true)
	    			UpdateUtil.showUpdatePopup(this);	
	    		
	    		UpdateUtil.isPrevPhone = true;		
    		}
		}
    }
	
	protected void onPause() {
		super.onPause();
		// Pause is forwarded only to the current scene; CallDetail has nothing to pause here.
		if (sceneMode == SceneMode.CallLog) {
			if (phoneCallLog != null)
				phoneCallLog.onPause();
		}
		else if(sceneMode == SceneMode.CallDetail) {
			
		}
		else if(sceneMode == SceneMode.CallLogNation) {
			if (phoneCallLogNation != null)
				phoneCallLogNation.onPause();
		}
		else if (sceneMode == SceneMode.NationCode) {
			nationCodeList.onPause();
		} 
		else if(sceneMode == SceneMode.FavoriteList) {
			if(favoritesMain_List_Grid_Ver != null)
				favoritesMain_List_Grid_Ver.onPause();			
		}
		else if(sceneMode == SceneMode.FavoriteDetail){
			favoriteDetail.onPause();
		}		
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		Util.DevLog("PhoneMain_Activity.java / onDestroy()");
		
		// Destroy reaches only the screen that is current; the others are simply dropped by the
		// clearing below.
		if (sceneMode == SceneMode.CallLog) {
			if (phoneCallLog != null) 
				phoneCallLog.onDestroy();
		} else if(sceneMode == SceneMode.CallDetail) {
			
		} else if(sceneMode == SceneMode.CallLogNation) {
			if (phoneCallLogNation != null)
				phoneCallLogNation.onDestroy();
		} else if (sceneMode == SceneMode.NationCode) {
			nationCodeList.onDestroy();
		} else if(sceneMode == SceneMode.FavoriteList) {
			if(favoritesMain_List_Grid_Ver != null)
				favoritesMain_List_Grid_Ver.onDestroy();	
		} else if(sceneMode == SceneMode.FavoriteDetail) {
			favoriteDetail.onDestroy();
		} 
		
		// 종료시 초기화
		favoritesMain_List_Grid_Ver = null;
		favoriteDetail = null;
		phoneCallLog = null;
		phoneCallLogNation = null;
		phoneCallDetail = null;
		nationCodeList = null;
	}
    
    @Override
    protected Dialog onCreateDialog(int id){
		if (sceneMode == SceneMode.CallLog) {
			// CallLogNation also takes its dialogs from phoneCallLog; CallDetail and every other
			// mode fall through to the default dialog handling.
			return phoneCallLog.onCreateDialog(id);
			
		} else if(sceneMode == SceneMode.CallDetail) {
			
    	} else if(sceneMode == SceneMode.CallLogNation) {
    		return phoneCallLog.onCreateDialog(id);
    	}
    	return super.onCreateDialog(id);     
    }

    // ====================================== SmartDial popup ====================================== 
    public boolean onPrepareOptionsMenu (Menu menu){
    	if (sceneMode == SceneMode.CallLog) {
    		// The current screen may return a changed menu, which is then passed to the default
    		// preparation.
    		menu = phoneCallLog.onPrepareOptionsMenu(menu);
		} else if(sceneMode == SceneMode.CallDetail) {
			menu = phoneCallDetail.onPrepareOptionsMenu(menu);
		} else if(sceneMode == SceneMode.CallLogNation) {
			menu = phoneCallLogNation.onPrepareOptionsMenu(menu);
		} else if(sceneMode == SceneMode.FavoriteList) {
			if(favoritesMain_List_Grid_Ver != null)
				menu = favoritesMain_List_Grid_Ver.onPrepareOptionsMenu(menu);
		}
		else if(sceneMode == SceneMode.FavoriteDetail){
			menu = favoriteDetail.onPrepareOptionsMenu(menu);
		}
		
    	return super.onPrepareOptionsMenu(menu);
    }

    // ====================================== SmartDial popup ====================================== 
        public boolean onOptionsItemSelected(MenuItem item){
        	
    		if (sceneMode == SceneMode.CallLog) {
    			// The current screen's returned item replaces the original before the default
    			// handling runs.
    			item = phoneCallLog.onOptionsItemSelected(item);
    		} else if(sceneMode == SceneMode.CallDetail) {
    			item = phoneCallDetail.onOptionsItemSelected(item);
    		} else if(sceneMode == SceneMode.CallLogNation) {
    			item = phoneCallLogNation.onOptionsItemSelected(item);
    		} else if(sceneMode == SceneMode.FavoriteList) {
    			if(favoritesMain_List_Grid_Ver != null)
    				item = favoritesMain_List_Grid_Ver.onOptionsItemSelected(item);
    		}
    		else if(sceneMode == SceneMode.FavoriteDetail){
    			item = favoriteDetail.onOptionsItemSelected(item);
    		}
    		
    		return super.onOptionsItemSelected(item);
        }
        
        
        @Override
        protected void onStart() {
        	// Needs phoneCallLog to exist, which onCreate makes sure of; the type list is shown
        	// only while no favorites screen has been created.
        	if(favoritesMain_List_Grid_Ver == null) {
        		phoneCallLog.showTypeList();
        	}
        	
        	super.onStart();
        }
        
        @Override
        public void onBackPressed() {
        	try{
        	
	    		Log.e("", "sceneMode = " + sceneMode);
	    		// In the call log the screen handles back and then the activity's default back
	    		// runs; CallLogNation uses only the default; the detail, nation-code and favorites
	    		// screens handle back themselves without the default, so the activity stays open.
	    		// Any exception is printed and swallowed.
	    		if(sceneMode == SceneMode.CallLog) {
	    			Log.e("", "KeyPadOn = " + KeyPadOn);
	    			Log.e("", "KeyPadTypeText = " + KeyPadTypeText);
	    			
					// Recreated here in case onDestroy had already cleared the static reference.
					if(phoneCallLog == null)
						phoneCallLog = new PhoneCallLog();
					
	    			phoneCallLog.onBackPressed();
	    			super.onBackPressed();
	    		} else if(sceneMode == SceneMode.CallDetail) {
	    			phoneCallDetail.onBackPressed();
	    		} else if(sceneMode == SceneMode.CallLogNation) {	    			
	    			Log.e("", "KeyPadOnNation = " + KeyPadOnNation);
	    			Log.e("", "KeyPadTypeTextNation = " + KeyPadTypeTextNation);
	    			super.onBackPressed();
	    		} else if (sceneMode == SceneMode.NationCode) {
	    			nationCodeList.onBackPressed();    		
	    		} else if (sceneMode == SceneMode.NationCode) {
	    			DialtactsActivity.m_TabHost.setCurrentTab(0);
	    		} else if(sceneMode == SceneMode.FavoriteList) {
	    			if(favoritesMain_List_Grid_Ver != null)
	    				favoritesMain_List_Grid_Ver.onBackPressed();
	    		} else if(sceneMode == SceneMode.FavoriteDetail) {    			
	    			favoriteDetail.onBackPressed();
	    		} else {
	    			super.onBackPressed();    		
	    		}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        
}
