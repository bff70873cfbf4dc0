/*
 * Hosts the dialer's tab container and runs the first-run consent, notice, event and theme-update
 * dialogs. onCreate writes preference defaults, applies the stored language, and builds three or
 * four tabs depending on whether the locale is Korean. It then compares a saved version key with
 * the installed version name to decide whether to start the chain of consent popups, which call
 * one another through dialog buttons. Static fields such as m_TabHost, staticContext, service,
 * armCon and resMsg are assigned here and read by the nested connection class and the static
 * helpers. Notice fetches run on worker threads and return through main-thread handlers via the
 * shared dto field.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.address.AddressMain_Activity;
import com.fenvario.SmartDial.global.FavoritesActivity;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.setting.SettingMain_Activity;
import com.fenvario.SmartDial.setting.SmartDial_Setting;
import com.fenvario.SmartDial.ui.component.TabIconView;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPrefData;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.SmartDial.widget.CustomTabHost;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.SmartDial.yellowbook.YellowMain_Activity;
import com.fenvario.util.Define;
import com.fenvario.util.UpdateUtil;
import com.fenvario.util.Util;
import com.igaworks.AdPOPcornTracerSDK.cores.ATParameter;
import com.igaworks.AdPOPcornTracerSDK.cores.AdPOPcornTracer;
import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracer;
import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracerListener;
import com.jalvito.osg.ReqOsg;
import com.jalvito.osg.dto.NoticeDto;
import com.jalvito.osg.dto.NoticeItemDto;
import com.skt.arm.aidl.IArmService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The main activity for the dialer.
 */
@SuppressWarnings("deprecation")
public class DialtactsActivity extends TabActivity implements TabHost.OnTabChangeListener, IAdPOPcornTracerListener {
    public static final String EXTRA_IGNORE_STATE = "ignore-state";
    
    static final String PREFS_DIALTACTS = "dialtacts";
    static final String PREF_FAVORITES_AS_CONTACTS = "favorites_as_contacts";
    static final boolean PREF_FAVORITES_AS_CONTACTS_DEFAULT = false;
    
    /**
     * Progress dialog shown while ThemeAsync scans installed packages; ThemeAsync.onPostExecute
     * dismisses it.
     */
    private ProgressDialog pDlg;
    /**
     * Progress dialog shown while a notice fetch runs; it is replaced on each button press and
     * dismissed by whichever notice handler receives the result.
     */
    private ProgressDialog pd;
    /**
     * Static connection released by releaseService, which unbinds it and sets it to null, so a
     * second release does nothing.
     */
    public static ArmServiceConnection armCon;
    /**
     * Static tab host assigned in setupTab and used by widget, popup and resume code to switch
     * tabs; onNewIntent treats null as "tabs not built yet".
     */
    public static CustomTabHost m_TabHost;
    /**
     * Set in onCreate; the static ArmServiceConnection callbacks, showErrorMSG, releaseService and
     * several popups use it for resources, dialogs and finish().
     */
    public static Activity staticContext;
    public static Activity rootActivity;
    private static LayoutInflater vi;

    /**
     * Identifier passed to executeArm each time the service connects.
     */
    public static String AID = "YOUR_TSTORE_AID";
    /**
     * Remote interface wrapped in onServiceConnected; cleared by onServiceDisconnected and by
     * releaseService.
     */
    public static IArmService service;
    /**
     * Result text of the last service call, either the hex form of its return code or the error12
     * string after an exception; onCreateDialog shows it.
     */
    public static String resMsg;

    /**
     * Scheme-specific part of a tel: launch URI; static, so it outlives the activity until
     * onDestroy clears it.
     */
    public static String number =null;
    
    /**
     * Trimmed installed version name, compared in onCreate with the saved key and checked by
     * showEventPopup.
     */
    String curVersion = "";
    /**
     * Checkboxes of the main consent popup; the confirm button goes on only when both are checked.
     */
    private static CheckBox cb_noti;
    private static CheckBox cb_noti1;
    /**
     * Mirrors cb_noti through its change listener; the confirm handler reads isChecked() directly.
     */
    private static boolean cb_noti_checked = false;
    SharedPreferences sp;
    
    private ArrayList<NoticeItemDto> arrList;
	/**
	 * Written by a notice worker thread and read by the matching handler after the message
	 * arrives, so it holds the most recent fetch of either button.
	 */
	private NoticeDto dto;
    
    private NotificationManager nm;
    
    private Uri mDialUri;
    private String mFilterText;
    /**
     * Theme package read in onCreate, defaulting to this app's own package name.
     */
    private String usingPackage = null;
    
    private static final int EVENT_POPUP_MESSAGE = 1000;
    /**
     * Logs every message it receives and does nothing else.
     */
    private Handler mHandlerEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("Test", "Test");
		}
	};

    //애드팝콘 초기화 
	IAdPOPcornTracer adpopcornTracer;
    
    /**
     * Loads and saves the version key that decides whether onCreate starts the consent chain.
     */
    private SharedPreferenceManager spm;
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        // A non-null tab host means the tabs already exist, so the activity only returns to the
        // first tab; otherwise it rebuilds theme resources and tabs and offers any pending theme
        // update.
        if (m_TabHost != null) {
        	m_TabHost.setCurrentTab(0);
        } else {
        	ResourceFactory.getInstance(this);
        	setupTab();

        	popupThemeUpdate();
        }
        
    	// Same international-call extra that onCreate handles, for launches that reuse this
    	// instance.
    	if (intent.hasExtra("internal_call")) {
    		Util.internationalCall(this, intent.getStringExtra("internal_call"));
		}           
        
    	// Stores isApp as false; init sets it to true and onDestroy sets it to false again.
    	SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isApp", false);
		editor.commit();
		
		// close() finishes and schedules process shutdown but returns at once, so widgetNumberCall
		// below still runs for the same intent.
		boolean isKill = intent.getBooleanExtra("KILL_ACT", false);
		if (isKill) {
			close();
		}

		widgetNumberCall(intent);
	}
    
    /**
     * Finishes the activity, then ends the package by one of two paths chosen by SDK level. Below
     * 8 it calls restartPackage directly. Otherwise, after 2000 ms, it starts a thread that
     * repeatedly scans running processes for this app's process name. That thread calls
     * restartPackage once the process importance reaches background.
     */
    private void close() {

		finish(); // 액티비티 완전히 종료
	

		// Build.VERSION.SDK is a string, so it is parsed; for example "7" takes the direct path
		// and "8" takes the delayed thread.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) { // 2.2 미만 버전
			// 디바이스의 SDK버전이 8(2.2)보다 아래 버전이라면

			ActivityManager actMng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			actMng.restartPackage(getPackageName()); // tell the package manager to remove all
			Log.e("DialtactsActivity", "close1");
		} else { // 2.2 이상 버전
				// 2.2 이상 버전에서 Activity 종료 후 프로세서를 완전히 종료하기 위하여
				// 핸들러와 스레드를 이용하여 프로세서 kill

			final Handler handler = new Handler();
			// Posts to the main looper with a 2000 ms delay before starting the killer thread.
			handler.postDelayed(new Runnable() {
				public void run() {
					Log.e("DialtactsActivity", "close2");
					new Thread(new Runnable() {
						public void run() {
							ActivityManager actMng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							String strProcessName = getApplicationInfo().processName;
							// The loop has no exit of its own; it rescans until the process is
							// gone.
							while (true) {
								List<ActivityManager.RunningAppProcessInfo> list = actMng
										.getRunningAppProcesses();
								for (ActivityManager.RunningAppProcessInfo rap : list) {
									if (rap.processName
											.equals(strProcessName)) {
										// Importance values rise as priority falls, so this holds
										// for background and for any less important state.
										if (rap.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

											actMng.restartPackage(getPackageName());
										}
										// Once this process's entry has been found, the scan of
										// the list stops and the outer loop starts a fresh scan.
										Thread.yield();
										break;
									}
								}
							}
						}
					}, "Process Killer").start();
				}
			}, 2000);

		}
    }
    
    /**
     * Reacts to the bound service. On connect it wraps the binder and calls executeArm(AID). It
     * stores the hex form of the return code in resMsg and maps each listed code to a localized
     * error dialog, then unbinds. On an exception it unbinds, stores a generic error message and
     * finishes the activity.
     */
    public static class ArmServiceConnection implements ServiceConnection{
    	@Override
		public void onServiceConnected(ComponentName name, IBinder boundService) {
    		// An interface already in place is kept; a new one is wrapped only after a disconnect
    		// or release has cleared it.
    		if (service == null){
	    		service = IArmService.Stub.asInterface(boundService);
    		}
    		int res;

    		try{
    		  res = service.executeArm(AID);
              // Integer.toHexString gives unsigned lowercase hex, so a return of 0xF0000004 is
              // stored as "f0000004".
              resMsg = Integer.toHexString(res); 
              // Codes outside the listed cases, including 0, show no dialog and go straight to
              // releaseService.
              switch(res)
              { 
                 case 0xF0000004 :
                    showErrorMSG(staticContext.getResources().getString(R.string.error1));
                	break;
                 case 0xF0000008 : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error2));
                	 break;
                 case 0xF0000009 : 
             		 showErrorMSG(staticContext.getResources().getString(R.string.error4));
             		 break;
                 case 0xF000000A : 
            		 showErrorMSG(staticContext.getResources().getString(R.string.error5));
            		 break;
                 case 0xF000000C : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error6));
                	 break;
                 case 0xF000000D : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error7));
                	 break;
                 case 0xF000000E : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error3));
                	 break;
                 case 0xF0000011 : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error8));
                	 break;
                 case 0xF0000012 : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error9));
                	 break;
                 case 0xF0000013 : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error10));
                	 break;
                 case 0xF0000014 : 
                	 showErrorMSG(staticContext.getResources().getString(R.string.error11));
                	 break;
              }
           }  catch (Exception e){
    			e.printStackTrace();
    			releaseService();
    			resMsg = staticContext.getResources().getString(R.string.error12);
   			staticContext.finish();
   			return;
    		}
    		// Unbinds after every successful call, which also nulls armCon and service.
    		releaseService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the interface here makes the next connection wrap a fresh binder.
			service = null;
		}
    }

    /**
     * Returns true without binding anything.
     */
    public static boolean runService() { 
    	return true;
    }
    
    /**
     * Guarded by armCon, so calling it when nothing is bound is a no-op; it must run while
     * staticContext is still set.
     */
    public static void releaseService(){ 
    	if(armCon != null){ 
    		staticContext.unbindService(armCon);
    		armCon = null; 
    		service = null;
    	 } 
    }
    
    /**
     * Connection result from the tracer; every outcome is ignored.
     */
    @Override
    public void ConnectResult(boolean isSuccess, String reason, int platform) {
	}
   
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // init must run before language(), because on first launch init is what writes the
        // "language" key that language() reads.
        init();
        language();

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialer_activity);
        		
        rootActivity = this;

		// Publishes the app version through the shared Define constant for other classes.
		Define.VERSION = Util.getApplicationVersion(getApplicationContext());
       
		/**
		 * 테마 관리 자원 생성
		 */
		ResourceFactory.getInstance(this);
		// Falls back to this package's own name when no theme package has been stored.
		usingPackage = SharedPrefData.getStringSharedData(DialtactsActivity.this, SharedPrefData.SHARED_THEME_PACKAGE, getPackageName());
		// Builds the tabs before any code below switches tabs, such as widgetNumberCall at the end
		// of this method.
		setupTab(); 

		
		 //애드팝콘 초기화 
	    new ATParameter().setVendor("google");
	    // The tracer is created, connected and given this activity as listener; ConnectResult
	    // ignores the outcome.
	    adpopcornTracer = new AdPOPcornTracer("YOUR_ADPOPCORN_APP_KEY", null, this);
	
	    adpopcornTracer.connect();
    	adpopcornTracer.setEventListener(this);
    	adpopcornTracer.setLog(false);
        
        
        spm = new SharedPreferenceManager(this);
        sp = getSharedPreferences("profile", MODE_PRIVATE);
        // Resets the shared update flags on every creation so update checks start fresh.
        UpdateUtil.chkVersionDto = null;
        UpdateUtil.isNoti = true;
        UpdateUtil.isPrevPhone = true;
        // staticContext is only valid from here on; the service callbacks and static dialogs rely
        // on it.
        staticContext = this;
        
        final Uri data = getIntent().getData();
		// Only tel: URIs are taken; for tel:1234 the stored number is "1234".
		if (data != null && "tel".equals(data.getScheme())) {
			number = data.getSchemeSpecificPart();
		}
        
        // Screen size, model and manufacturer are only logged.
        int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        
        Log.e("DEVICE", "****************** DEVICE + screenWidth ****************** "+screenWidth);
        Log.e("DEVICE", "****************** DEVICE + screenHeight ******************  "+screenHeight);
        Log.e("DEVICE", "****************** MODEL +  "+android.os.Build.MODEL);
        Log.e("DEVICE", "****************** MANUFACTURER "+android.os.Build.MANUFACTURER);
        
        
        try {
            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback used when the package lookup fails, so curVersion is never left empty here.
            curVersion = "1.6.7";
        }
        
        // The consent chain runs whenever the saved key differs from the installed version, for
        // example saved "2.0.8" with installed "2.0.9". showInit00700Popup saves the new key, so
        // the chain stops repeating once that popup is confirmed.
        if(!spm.loadLocInfoKey().equals(curVersion)){
        	showMainPopUp();
        }
        
        // Queries contact groups only to log their titles through DevLog; the cursor is closed
        // afterwards whether or not rows were found.
        Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
        if(cursor != null) {
	        if( cursor.moveToFirst() ) {
	        	if( cursor.getCount() > 0 ) {
			        while (cursor.moveToNext()) {
			        	String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
			        	Util.DevLog("Group name = " + name);
			        }
	        	}
	        }
        }
        
        if (cursor != null) {
        	cursor.close();
        }
        
        // 공통 속성창 국제전화 요청.
        Intent intent = getIntent();
    	// Requests an international call when the launching intent carries the internal_call
    	// extra.
    	if (intent.hasExtra("internal_call")) {
    		Util.internationalCall(this, intent.getStringExtra("internal_call"));
		}
    	
    	// Handles a widget speed-dial launch last, after the tab host exists.
    	widgetNumberCall(getIntent());
    }

	/**
	 * 위젯 단축번호에 의해서 실행되는 경우.
	 * 전화탭으로 전환하고 받아온 전화번호를 위젯 데이터에 넘긴다.
	 * @param intent
	 */
	private void widgetNumberCall(Intent intent) {
		// With a widget_number extra it switches to the phone tab and hands the number to
		// DialWidgetData through static fields. It relies on m_TabHost already being built.
		if (intent.hasExtra("widget_number")) {
            String number = intent.getStringExtra("widget_number");
            
            // 전화탭으로 전환 
        	m_TabHost.setCurrentTab(0);
        	
        	DialWidgetData.WIDGET_QBG = true;
        	DialWidgetData.WIDGET_QBG_NUMBER = number;
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 테마 관리 자원 생성
         */
		ResourceFactory.getInstance(this);

		final SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The unregistered-number prompt appears only when both flags are true, and no_regist_pop
		// is reset before it is shown so later resumes skip it.
		if(pref.getBoolean("no_regist_pop", false) && pref.getBoolean("undefined_number", false)) {
			editor.putBoolean("no_regist_pop", false);
			editor.commit();
			
			// Index 0 opens contact insertion prefilled with the stored number (default "0"),
			// index 1 flags spam registration and opens the settings tab, and index 2 only
			// cancels.
			final CharSequence[] pop_text = {"주소록 추가", "스팸번호 등록", "취소"};

			new AlertDialog.Builder(this)
		    .setTitle(getApplicationContext().getResources().getString(R.string.unregist_number)) 
		    .setCancelable(false)
		    .setSingleChoiceItems(pop_text, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						if(which == 0) {
							Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
							intent.putExtra(ContactsContract.Intents.Insert.PHONE, pref.getString("no_regist_number", "0"));
							startActivity(intent);
							dialog.cancel();
						}else if(which == 1){
							SettingMain_Activity.SPAM_REGIST = true;
							// Tab index 2 is the settings tab in both tab layouts built by
							// setupTab.
							m_TabHost.setCurrentTab(2);
							dialog.cancel();
						}else {
							dialog.cancel();
						}
					}
			}).create().show();
		}
		
		// For a widget search, the current tab index is compared with the search-type constant
		// itself; when they differ, the address type selects tab 0 and the name type selects tab
		// 1.
		if(DialWidgetData.WIDGET_SEARCH) {
			if(DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_ADDR) {
				if(m_TabHost.getCurrentTab() != DialWidgetData.SEARCH_TYPE_ADDR) {
					m_TabHost.setCurrentTab(0);
				}
			}else if(DialWidgetData.WIDGET_SEARCH_TYPE == DialWidgetData.SEARCH_TYPE_NAME) {
				if(m_TabHost.getCurrentTab() != DialWidgetData.SEARCH_TYPE_NAME) {
					m_TabHost.setCurrentTab(1);
				}
			}
		}
		
		// Offers a pending theme update each time the activity resumes.
		popupThemeUpdate();
    }
    
    /**
     * Reads the stored theme package (with a default) and returns true only when it equals one of
     * the listed package names.
     */
    private boolean isBaseTheme() {
    	String theme = SharedPrefData.getStringSharedData(getBaseContext(), SharedPrefData.SHARED_THEME_PACKAGE, "com.skmnc.smartaddr");

    	if(theme.equals("com.skmnc.smartaddr") || 							// 기본 테마
    			theme.equals("com.skmnc.smartaddr.theme.cute") ||			// 귀여운 테마
    			theme.equals("com.skmnc.smartaddr.theme.white") ||			// 심플한 테마
    			theme.equals("com.fenvario.SmartDial") ||						// 기본 테마
    			theme.equals("com.fenvario.SmartDial.theme.cute") ||			// 귀여운 테마
    			theme.equals("com.fenvario.SmartDial.theme.white") ||			// 심플한 테마
    			theme.equals("com.fenvario.SmartDial.theme.combine.cute") ||	// 통합 귀여운 테마
    			theme.equals("com.fenvario.SmartDial.theme.combine.white") ||	// 통합 심플한 테마
    			theme.equals("com.fenvario.SmartDial.theme.typea") ||			// 동심원 테마
    			theme.equals("com.fenvario.SmartDial.theme.typeb")			// 원통 테마
    			) {
    		return true;
    	}
    	
    	return false;
    }
    
    private void popupThemeUpdate() {
    	// The shared flag is cleared before the dialog is built, so onResume and onNewIntent show
    	// it at most once per request.
    	if(Define.THEME_UPDATE_POPUP) {
    		Define.THEME_UPDATE_POPUP = false;
    		
			new AlertDialog.Builder(this)
	    	.setTitle(getApplicationContext().getResources().getString(R.string.notice))
	    	.setMessage(getApplicationContext().getResources().getString(R.string.notice_theme_update))
	    	.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// With Define.TSTORE set, a progress dialog appears and ThemeAsync checks for
					// the store app; otherwise a market details URI for the selected theme package
					// is opened in a new task.
					if (Define.TSTORE) {
						pDlg = ProgressDialog.show(DialtactsActivity.this, "", "");
						new ThemeAsync(DialtactsActivity.this, settingTag(Define.SELECTED_THEME)).execute();

					} else {
						Intent intent = new Intent("android.intent.action.VIEW");	
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id=" + Define.SELECTED_THEME));
						startActivity(intent);
					}
					dialog.dismiss();
				}
			})
			.setNegativeButton(getApplicationContext().getResources().getString(R.string.popup_next), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).create().show();
    	}
    }
    
    /**
     * Only with Define.TSTORE set are the two listed theme packages replaced by their product ids;
     * any other input comes back unchanged.
     */
    private String settingTag(String TAG) {
    	if (Define.TSTORE) {
	    	if (TAG.equals("com.fenvario.SmartDial.theme.cute")) {
	    		TAG = Define.CUTE_THEME_PID; 
	    	} else if (TAG.equals("com.fenvario.SmartDial.theme.white")) {
	    		TAG = Define.WHITE_THEME_PID; 
	    	} 
    	}
    	
    	return TAG;
    }
    
	/**
	 * Ignores the id, so every managed dialog is the same non-cancelable notice. Managed dialogs
	 * are cached per id, so resMsg is captured when the dialog is first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			final AlertDialog alertDlg = new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
	    	.setTitle(getApplicationContext().getResources().getString(R.string.notice))
			.setMessage(resMsg)
			.setCancelable(false)
			.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
				}
			}).create();
		return alertDlg;
	}

	/**
	 * Static, so it builds on staticContext. The key listener returns true for every key,
	 * including back, and the dialog is not cancelable, so the only way out is the confirm button,
	 * which finishes staticContext.
	 */
	public static void showErrorMSG(String value) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(staticContext);
		alt_bld.setCancelable(false);
		alt_bld.setOnKeyListener(new DialogInterface.OnKeyListener(){public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {return true;}});
		alt_bld.setMessage(value)
		.setCancelable(false)
		.setPositiveButton(staticContext.getResources().getString(R.string.is_confirm), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						staticContext.finish();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(staticContext.getResources().getString(R.string.notice));
		alert.show();
	}
	
	/**
	 * Confirm continues to showInit00700Popup; cancel opens showAgreePopup(1), whose confirm
	 * brings the user back here.
	 */
	private void showLocInfoDialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setCancelable(false);
		alt_bld.setMessage(getApplicationContext().getResources().getString(R.string.locale_service_terms_body))
		.setCancelable(false)
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showInit00700Popup();
					}
				})
		.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showAgreePopup(1);
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getApplicationContext().getResources().getString(R.string.locale_info_agree));
		alert.show();
	}
	
	/**
	 * Shows the event popup only once, and only when curVersion is one of the two listed versions
	 * and the current yyyyMM string matches the fixed month. The EventPopup flag is saved before
	 * the dialog appears, so it never repeats.
	 */
	private void showEventPopup() {
		
		//Event zone Area
		boolean isEventVersion = false;
		
		if (curVersion.equals("2.0.9") || curVersion.equals("2.0.8")) {
			isEventVersion = true;
		}
		
		if(isEventVersion){
			
			
			// Event User 체크
			boolean isEventPopup = getSharedPreferences("PrefSpace", MODE_PRIVATE).getBoolean("EventPopup", false);
			
			// 언제부터 언제까지 이벤트 진행할지에 대한 Date 표시
			boolean isEventZone = false;
			// Formats the current month as six digits for the comparison below.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			String eventDate = sdf.format(new Date());
			
			if(eventDate.equals("201211")){
				isEventZone = true;
			}
		
			if (isEventZone && !isEventPopup) {
				
				SharedPreferences.Editor edit = getSharedPreferences("PrefSpace", MODE_PRIVATE).edit();
				edit.putBoolean("EventPopup", true);
				edit.commit();
				
		        final Dialog popup = new Dialog(this);
		        popup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		        
		        popup.setContentView(getLayoutInflater().inflate(R.layout.event_popup,null));
		        ImageView img = (ImageView) popup.findViewById(R.id.popupContent);
		        img.setBackgroundResource(R.drawable.eventcontent);
		        
		        
				popup.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popup.dismiss();			
					}
				});
				
				// goImmediateNotice is true only while setCurrentTab(2) runs, so the settings tab
				// sees it during that switch and later switches do not.
				popup.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SmartDial_Setting.goImmediateNotice = true;
						m_TabHost.setCurrentTab(2);
						SmartDial_Setting.goImmediateNotice = false;
						popup.dismiss();			
					}
				});
				
		        popup.show();
			}
		}
	}
	
    
    /**
     * Builds the terms popup with two checkboxes and two notice buttons. When InfoPopup is already
     * true, it skips straight to the event popup. Confirm with both boxes checked saves InfoPopup
     * true and continues to showInit00700Popup. Confirm otherwise saves false and opens
     * showAgreePopup(), whose confirm reopens this popup; "later" finishes the activity.
     */
    private void showMainPopUp(){
        
    	LinearLayout scroll = (LinearLayout)View.inflate(this, R.layout.alert, null);
        TextView content = (TextView)scroll.findViewById(R.id.content);
        TextView content1 = (TextView)scroll.findViewById(R.id.content1);
        cb_noti = (CheckBox) scroll.findViewById(R.id.agree);
        cb_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
        	   @Override  
        	   public void onCheckedChanged(CompoundButton check, boolean isChecked) {  
        	    if (isChecked) {
        	    	cb_noti_checked = true;
        	    } else {
          	    cb_noti_checked = false;
          	  }
        	 }  
        	});
        
        cb_noti1 = (CheckBox) scroll.findViewById(R.id.agree1);
        
        Button noticeBtn = (Button) scroll.findViewById(R.id.first_notice_info);
        Button noticeBtn1 = (Button) scroll.findViewById(R.id.two_notice_info);        
        
        content.setText(R.string.info_main);
        content1.setText(R.string.alert);
        
        // The second button fetches through noticeThread1, which shows list item 0; the first
        // button fetches through noticeThread, which shows item 1.
        noticeBtn1.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			pd = new ProgressDialog(DialtactsActivity.this);
    			pd.setMessage(getApplicationContext().getResources().getString(R.string.loading));
    			pd.show();
    			new Thread(noticeThread1).start();
    		}
    	});
        
        noticeBtn.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			pd = new ProgressDialog(DialtactsActivity.this);
    			pd.setMessage(getApplicationContext().getResources().getString(R.string.loading));
    			pd.show();
    			new Thread(noticeThread).start();
    		}
    	});
        
        // PrefSpace flag saved below once both boxes were checked.
        boolean isInfoPopup = getSharedPreferences("PrefSpace", MODE_PRIVATE).getBoolean("InfoPopup", false);
        
        if (!isInfoPopup) {
        	new AlertDialog.Builder(this)
    			.setTitle(getApplicationContext().getResources().getString(R.string.locale_service_terms_notice))
    			.setView(scroll)	
    			.setCancelable(false)
    			.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm),
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						
    						if (cb_noti.isChecked() && cb_noti1.isChecked()) {
    							SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
    							SharedPreferences.Editor edit = pref.edit();
    							edit.putBoolean("InfoPopup", true);
    							edit.commit();
    							showInit00700Popup();
    						} else{
    							SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
    							SharedPreferences.Editor edit = pref.edit();
    							edit.putBoolean("InfoPopup", false);
    							edit.commit();
    							showAgreePopup();
    						}
    					}
    				}
    		)
    		.setNegativeButton(getApplicationContext().getResources().getString(R.string.later),
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						finish();
    					}
    				}
    		).show();
        } else{
        	showEventPopup();
        }
    }
    
    /**
     * Loops with showPrivateAgreePopup until the box is checked and confirmed, then continues to
     * showInit00700Popup; cancel also goes to showPrivateAgreePopup.
     */
    private void showPrivate(){
    	LinearLayout scroll = (LinearLayout)View.inflate(this, R.layout.alert, null);
        TextView content = (TextView)scroll.findViewById(R.id.content);
        TextView chkText = (TextView)scroll.findViewById(R.id.chk_text);
        final CheckBox cb = (CheckBox) scroll.findViewById(R.id.agree);
        
        content.setText(R.string.info_private);
        chkText.setText(getApplicationContext().getString(R.string.private_info_agree));
    	
        new AlertDialog.Builder(this)
		.setTitle(getApplicationContext().getResources().getString(R.string.smartdial_private_terms))
	    .setView(scroll)	
		.setCancelable(false)
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(cb.isChecked()) {						
						showInit00700Popup();
					} else {
						showPrivateAgreePopup();
					}
				}
			}
		)
		.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						showPrivateAgreePopup();
					}
				}
		).show();
    }
	
    /**
     * The last consent step. Its confirm saves the current version as the key, so onCreate stops
     * starting the chain for this version. It then reads the line number and checks connectivity.
     * From there it opens the join screen and profile flow, the network error popup, or the number
     * error popup.
     */
    private void showInit00700Popup() {	
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String curVersion = "1.6.7";
		        try {
		            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
		        } catch (PackageManager.NameNotFoundException e) {
		        }
				SharedPreferenceManager spm = new SharedPreferenceManager(DialtactsActivity.this);
				spm.saveLocInfoKey(curVersion);
				
				// BUTTON1 is the older name for the positive button, the only button this dialog
				// has.
				if(which == DialogInterface.BUTTON1){
	        		try {
	        			String nationalCode = "+82"; 
	    				TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    				phoneNum = tm.getLine1Number();
    					// Replaces the national prefix with a leading zero, so "+82101234" becomes
    					// "0101234"; the trimmed result is saved as mdn_num.
    					phoneNum = phoneNum.replace(nationalCode, "0");
	    				
		    			SharedPreferences pre = getSharedPreferences("profile", MODE_PRIVATE);
		    			SharedPreferences.Editor editor = pre.edit();
		    			editor.putString("mdn_num", phoneNum.trim());
			    		editor.commit();
		    		} catch (Exception e) {
		    			// Any failure, such as a missing line number, leaves "null", whose four
		    			// characters fail the length test below and lead to show00700ErrorPopup.
		    			phoneNum = "null";
		    		}
			        
		    		ConnectivityManager oCM = (ConnectivityManager)DialtactsActivity.this.getSystemService(CONNECTIVITY_SERVICE);
		    		NetworkInfo mobileInfo = oCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    		boolean isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		    		boolean isWifi = oCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		    		
		    		// With neither mobile nor Wi-Fi connected or connecting, the network error
		    		// popup is shown, and its confirm finishes the activity.
		    		if(!isMobile && !isWifi) {	
		    			netWorkErrorPopup();
		    		}else if (phoneNum.length() > 7) {
		    			Util.showSettingJoinTellinkMain(DialtactsActivity.this);
		    			SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
		    			if(sharedPreferences.getBoolean("save", false)){
		    				if(!sharedPreferences.getBoolean("make_friend", false)){
		    					Intent intent = new Intent(DialtactsActivity.this, MakeFriend.class);
		    					startActivityForResult(intent, 20);
		    				}
		    			}else{
		    				showProfilePopup();
		    			}
		    		}else{
		    			show00700ErrorPopup();
		    		}
				}
				dialog.dismiss();
			}
		};
				
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);

    	ab.setTitle(getResources().getString(R.string.popup_info));
    	ab.setMessage(getResources().getString(R.string.info_init_free_new));
    	ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
    	ab.setCancelable(false);
    	ab.show();
    }
    
    public void showthemealarm(){
    	// A one-time notice: once confirmed, the noticeBoomerang flag suppresses it on later
    	// calls.
    	boolean noticeCuteTheme = getSharedPreferences("PrefSpace", MODE_PRIVATE).getBoolean("noticeBoomerang", false);

    	if(noticeCuteTheme) return;
    	
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.notice));
		ab.setMessage(getResources().getString(R.string.set_boomerang_notice));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
						SharedPreferences.Editor edit = pref.edit();
						edit.putBoolean("noticeBoomerang", true);
						edit.commit();
						dialog.dismiss();
					}
				}
		);
		ab.setCancelable(false);
		ab.show();                                                       
    }
                    
    
    /**
     * The positive and negative buttons share one listener. Confirm with popupOrder 1 returns to
     * showLocInfoDialog, and any other value continues to showInit00700Popup; cancel finishes
     * staticContext.
     */
    private void showAgreePopup(final int popupOrder){
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1){
					if(popupOrder == 1)
						showLocInfoDialog();
					else
						showInit00700Popup();
				}
				else if(which == DialogInterface.BUTTON2)
					staticContext.finish();
				dialog.dismiss();
			}
		};
		
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.info_agree));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setNegativeButton(getResources().getString(R.string.cancel), posiOcl);
		ab.setCancelable(false);
		ab.show();
    }
    
		
    /**
     * Has only a confirm button, which reopens showMainPopUp so the user can check both boxes.
     */
    private void showAgreePopup(){
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1)
					showMainPopUp();
				dialog.dismiss();
			}
		};
		
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.info_agree1));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
    }
    
    /**
     * Has only a confirm button, which reopens showPrivate.
     */
    private void showPrivateAgreePopup() {
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1)
					showPrivate();
				dialog.dismiss();
			}
		};
		
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.info_agree1));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}
    
    /**
     * Confirm starts number authentication for request 1 with is_first_auth set; cancel opens
     * assumMdnPopup, whose confirm brings the user back here. Either way showEventPopup runs right
     * after, without waiting for the started activity.
     */
    private void show00700ErrorPopup(){
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON1){
					// 전화번호 추출 불가능!
					Intent intent = new Intent(DialtactsActivity.this, AuthMDN_New_Activity.class);
					intent.putExtra("is_first_auth", true);
					startActivityForResult(intent, 1);
					
				} else if(which == DialogInterface.BUTTON2){
					assumMdnPopup();
				}
				
				dialog.dismiss();
				showEventPopup();
			}
		};
		
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.no_mdn_new));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setNegativeButton(getResources().getString(R.string.cancel), posiOcl);
		ab.setCancelable(false);
		ab.show();
    }
    
    /**
     * Shows the pay info text; confirm continues to showInit00700Popup.
     */
    private void show00700InfoPopup(){
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getResources().getString(R.string.pay_info_00700_new));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						showInit00700Popup();
					}
				}
		);
		ab.setCancelable(false);
		ab.show();
    }
    

    /**
     * Shows no dialog; it launches MakeFriend for request 20, whose result reaches
     * onActivityResult and leads to the event popup.
     */
    private void showProfilePopup() {
        Intent intent = new Intent(this, MakeFriend.class);
		startActivityForResult(intent, 20);
    }
    
    /**
     * Confirm opens AuthMDN_Activity without waiting for a result; both buttons then run
     * showEventPopup.
     */
    private void showAuthMdnPopup() {
    	DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1){
					Intent intent = new Intent(DialtactsActivity.this, AuthMDN_Activity.class);
					intent.putExtra("is_first_auth", true);
					startActivity(intent);
				}
				dialog.dismiss();
				
				showEventPopup();
			}
		};
		
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
    	ab.setTitle(getResources().getString(R.string.authMDN_title));
		ab.setMessage(getResources().getString(R.string.authMDN_content_1));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setNegativeButton(getResources().getString(R.string.popup_next), posiOcl);
		ab.setCancelable(false);
		ab.show();
    }
    
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Clears the isApp flag set by init, and clears the static number so a later instance does
	    // not reuse it.
	    SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isApp", false);
		editor.commit();
		try{
			number = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
    	super.onPause();
	}

	/**
	 * Clears existing tabs first so a rebuild from onNewIntent does not add duplicates. With a
	 * Korean locale the tabs are phone, yellow book, settings and address book at indices 0 to 3.
	 * Otherwise they are phone, favorites (tagged "yellowbook") and settings at 0 to 2. Each tab's
	 * intent uses CLEAR_TOP.
	 */
	private void setupTab() {
        m_TabHost = (CustomTabHost) getTabHost();
        m_TabHost.clearAllTabs();

        final boolean LocaleKorea = Util.getLocaleKorea(getApplicationContext());
        
        View t_first = new TabIconView(this, 0, LocaleKorea);		// 첫번째 Tab
        View t_second = new TabIconView(this, 1, LocaleKorea);		// 두번째
        View t_third = new TabIconView(this, 2, LocaleKorea);		// 세번째
        
        m_TabHost.addTab(m_TabHost.newTabSpec("phone")
                .setIndicator(t_first)
                .setContent(new Intent(this, PhoneMain_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        
        if (LocaleKorea) {
        	
        	View t_fourth = new TabIconView(this, 3, LocaleKorea);	// 네번째
        	
        	m_TabHost.addTab(m_TabHost.newTabSpec("yellowbook")
                    .setIndicator(t_second)
                    .setContent(new Intent(this, YellowMain_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        
        	m_TabHost.addTab(m_TabHost.newTabSpec("settings")
                    .setIndicator(t_third)
                    .setContent(new Intent(this, SettingMain_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        	
        	m_TabHost.addTab(m_TabHost.newTabSpec("addressbook")
                    .setIndicator(t_fourth)
                    .setContent(new Intent(this, AddressMain_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        	
        } else {
        	m_TabHost.addTab(m_TabHost.newTabSpec("yellowbook")
                    .setIndicator(t_second)
                    .setContent(new Intent(this, FavoritesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        	
        	m_TabHost.addTab(m_TabHost.newTabSpec("settings")
                    .setIndicator(t_third)
                    .setContent(new Intent(this, SettingMain_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) );
        }
        // This activity receives tab changes through onTabChanged.
        m_TabHost.setOnTabChangedListener(this);
    }

    /**
     * Hands the value out once; a second call returns null until the field is set again.
     */
    public String getAndClearFilterText() {
    	String filterText = mFilterText;
    	mFilterText = null;
    	return filterText;
    }
    
    public Uri getAndClearDialUri() {
    	Uri dialUri = mDialUri;
    	mDialUri = null;
    	return dialUri;
    }

    @Override
	public void onBackPressed() {
		Util.DevLog("DialtactsActivity.java / onBackPressed()");

		// As task root the activity moves its task to the back instead of finishing, so its tabs
		// stay alive.
		if (isTaskRoot()) {
			moveTaskToBack(false);
		} else {
			super.onBackPressed();
		}
		
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		Util.DevLog("DialtactsActivity.java / onKeyDown()");
    	
		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onTabChanged(String tabId) {
		// Looks up the tab's embedded activity by its tag and tells it that it has focus; tabs not
		// started yet return null and are skipped.
		Activity activity = getLocalActivityManager().getActivity(tabId);
		
		if(null != activity ){
			activity.onWindowFocusChanged(true);
		}
	}
	
	/**
	 * Line number read in showInit00700Popup, or "null" when reading it failed.
	 */
	private String phoneNum;

	/**
	 * The dialog cannot be cancelled, and confirm finishes staticContext.
	 */
	private void netWorkErrorPopup(){
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1){
					staticContext.finish();
				}
			}
		};
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.network_err));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}
	
	/**
	 * Confirm returns to show00700ErrorPopup, which keeps the user in the authentication loop
	 * until they choose a path.
	 */
	private void assumMdnPopup(){
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON1){
					show00700ErrorPopup();
				}
			}
		};
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.popup_info));
		ab.setMessage(getResources().getString(R.string.mdn_assume));
		ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
		ab.setCancelable(false);
		ab.show();
	}
	
	/**
	 * Runs on a worker thread: the notice request result goes into dto, then a message wakes
	 * noticeHandler on the main thread. noticeThread1 differs only in the handler it notifies.
	 */
	private Runnable noticeThread = new Runnable(){
		@Override
		public void run() {
			final ReqOsg reqOsg = new ReqOsg(DialtactsActivity.this);
			dto = reqOsg.notice();
			
			final Message imgMsg = Message.obtain(noticeHandler);
			noticeHandler.sendMessage(imgMsg);
		}
	};
	
	private Runnable noticeThread1 = new Runnable(){
		@Override
		public void run() {
			final ReqOsg reqOsg = new ReqOsg(DialtactsActivity.this);
			dto = reqOsg.notice();
			
			final Message imgMsg = Message.obtain(noticeHandler1);
			noticeHandler1.sendMessage(imgMsg);
		}
	};
	
	/**
	 * Runs on the main thread after noticeThread1. It dismisses pd, then opens settings with the
	 * title and body of list item 0, but only when no settings detail screen exists. A non-empty
	 * error message or a null dto shows a dialog whose confirm calls onBackPressed.
	 */
	private Handler noticeHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (dto != null) {
				if (dto.getErrMsg().trim().length() == 0) {
					Log.e("DialtactsActivity", "noticeHandler //setListView()");
					arrList = dto.getArrList();
					int noti_position = 0;
					// Item 0 needs a non-empty list; an empty list makes get throw
					// IndexOutOfBoundsException.
					NoticeItemDto itemDto = arrList.get(noti_position);
					String title = itemDto.getTitle();
					String body = itemDto.getBody();
					Log.e("DialtactsActivity", "notiBtn");
					
					if(SettingMain_Activity.smartDial_Setting_Detail == null){
						Log.e("DialtactsActivity", "notiBtn Create Setting");
						Intent intent = new Intent(DialtactsActivity.this, SettingMain_Activity.class);
						intent.putExtra("title", title);
						intent.putExtra("body", body);
						startActivity(intent);
					}
				} else {
					DialogInterface.OnClickListener posiOcl = new  DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onBackPressed();
						}
					};
					AlertDialog.Builder ab = new AlertDialog.Builder(DialtactsActivity.this);
					ab.setMessage(dto.getErrMsg());
					ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
					ab.show();
				}
			} else {
				DialogInterface.OnClickListener posiOcl = new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
					}
				};
				AlertDialog.Builder ab = new AlertDialog.Builder(DialtactsActivity.this);
				ab.setMessage(getResources().getString(R.string.info_fail_linkage));
				ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
				ab.show();
			}
		}
	}; 
	
	/**
	 * Same flow as noticeHandler1, but reads list item 1.
	 */
	private Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (dto != null) {
				if (dto.getErrMsg().trim().length() == 0) {
					Log.e("DialtactsActivity", "noticeHandler //setListView()");
					arrList = dto.getArrList();
					int noti_position = 1;
					// Index 1 needs at least two items; with only one, get throws
					// IndexOutOfBoundsException.
					NoticeItemDto itemDto = arrList.get(noti_position);
					String title = itemDto.getTitle();
					String body = itemDto.getBody();
					Log.e("DialtactsActivity", "notiBtn");
					
					if(SettingMain_Activity.smartDial_Setting_Detail == null){
						Log.e("DialtactsActivity", "notiBtn Create Setting");
						Intent intent = new Intent(DialtactsActivity.this, SettingMain_Activity.class);
						intent.putExtra("title", title);
						intent.putExtra("body", body);
						startActivity(intent);
					}
				} else {
					DialogInterface.OnClickListener posiOcl = new  DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onBackPressed();
						}
					};
					AlertDialog.Builder ab = new AlertDialog.Builder(DialtactsActivity.this);
					ab.setMessage(dto.getErrMsg());
					ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
					ab.show();
				}
			} else {
				DialogInterface.OnClickListener posiOcl = new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
					}
				};
				AlertDialog.Builder ab = new AlertDialog.Builder(DialtactsActivity.this);
				ab.setMessage(getResources().getString(R.string.info_fail_linkage));
				ab.setPositiveButton(getResources().getString(R.string.is_confirm), posiOcl);
				ab.show();
			}
		}
	}; 
    
	/**
	 * Marks the app as running, then writes first-launch defaults. Each group is guarded by its
	 * own flag that defaults to true and is set to false after the write, so each group runs once
	 * per install.
	 */
	private void init() {
		SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isApp", true);
		editor.commit();

		if(pref.getBoolean("setting_set", true)){
			editor.putBoolean("keypad", true);
			editor.putBoolean("touch", true);
			editor.putBoolean("maintain", true);
			editor.putBoolean("sound", true);
			editor.putBoolean("undefined_number", false);
			editor.putBoolean("setting_set", false);
			editor.commit();
		}

		if(pref.getBoolean("setgrouping", true)){
			editor.putBoolean("grouping", false);
			editor.putBoolean("setgrouping", false);
			editor.commit();
		}

		if(pref.getBoolean("setlanguage", true)){
			// Stores language 0 for a Korean system locale and 1 for any other, which language()
			// turns into "ko" or "en".
			Locale locale1 = getResources().getConfiguration().locale; 
			if(locale1.getLanguage().equals("ko"))
				editor.putInt("language", 0);
			else
				editor.putInt("language", 1);
			
			editor.putBoolean("setlanguage", false);
			editor.commit();
		}

		if(pref.getBoolean("setlist", true)){
			editor.putBoolean("map_priority", false);
			editor.putBoolean("setlist", false);
			editor.commit();
		}
	}
	
	/**
	 * Maps the stored value 0 to "ko" and any other value to "en". It sets that as the JVM default
	 * locale and pushes it into the base context's resources before any layout is inflated.
	 */
	private void language() {
		int language = getSharedPreferences("PrefSpace", MODE_PRIVATE).getInt("language", 0);
		String charicter;
		Locale locale;
		if(language != 0){
			charicter = "en";
		}else{
			charicter = "ko";
		}
		
		locale = new Locale(charicter);
		Locale.setDefault(locale);
	
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.e("eeee", "requestCode"+requestCode +"/"+resultCode);
        // A result code of 1 from any request runs the profile check; otherwise only request 20,
        // the MakeFriend screen, leads to the event popup.
        if (resultCode == 1) {
        	SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        	if(sharedPreferences.getBoolean("save", false)){
        		if(!sharedPreferences.getBoolean("make_friend", false)){
        			Intent intent = new Intent(this, MakeFriend.class);
    				startActivityForResult(intent, 20);
    			}
			}else{
				showProfilePopup();
			}
        }else if (requestCode == 20) {
        	showEventPopup();
		}
    }
  
    
    /**
     * TStore 설치 여부를 확인하고 테마 상품 화면으로 이동한다.
     */
    class ThemeAsync extends AsyncTask<Void, Void, Boolean>
	{
    	/**
    	 * Activity used for the toast when the store app is missing.
    	 */
    	Activity mContext;
    	/**
    	 * Product tag from settingTag, placed in the product-view URI.
    	 */
    	String tag;
    	
    	public ThemeAsync(Activity context, String tag) {
    		mContext = context;
			this.tag = tag;
		}
		/**
		 * Scans every installed application and returns true on the first package name that
		 * contains the fixed store package string; false when none matches.
		 */
		@Override 
		protected Boolean doInBackground(Void... params)
		{
			PackageManager pm = getPackageManager();    

			List<ApplicationInfo> appList = pm.getInstalledApplications(0);             
			int nSize = appList.size();
			for (int i=0; i<nSize; i++)
			{
				ApplicationInfo app = appList.get(i);
				// TStore
				if(app.packageName.indexOf("com.skt.skaf.A000Z00040") !=-1)
				{
					return true;
				}
			}

			return false;
		}

		/**
		 * result가 True이면 TStore가 깔려 있는 것임...
		 */
		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
			
			// Dismisses the progress dialog opened in popupThemeUpdate before acting on the
			// result.
			pDlg.dismiss();

			if(result == true)
			{
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Opens the store's product page for the tag, with a trailing "/0" path segment,
				// in a new task.
				intent.setData(Uri.parse("tstore://PRODUCT_VIEW/"+tag+"/0"));		
				startActivity(intent);
			}
			else
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.not_installed_tstore), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
