package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.SK_LocationManager;
import com.fenvario.SmartDial.util.SearchDBManager;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Util;
import com.sk.gis.map.SKPos;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class YellowSearch implements View.OnClickListener
{
	private final String TAG = YellowSearch.class.getName();
	
	// view..들
	private LinearLayout search_scroll, lay_listview, lay_search_result_none, mMapName, mMapArround;
	private RelativeLayout map_linear;
	public EditText m_editSearch;
	private boolean map_priority;

	// sdbchace
	private SearchDBManager		sdbManager;
	
	// list..들
	private YellowAdapter_1 m_adtYellow1;
	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;
	private TextView img_no_search_result, img_search_word_too_short;
	private ListView m_lvView1;
	private Button registerBT, cancelBT;
	private TextView registerText;
	private SKPos chage_mapos =  null;
	// 갯수관련
	private int pagesize = 30;
	private Activity mContext = null;
	private String searchText = null;
	private int leftPageCnt = 1, leftTotalCnt = 10;
	private int rightPageCnt = 1;
	private boolean mapcenterChange = false;

	private OSG osg1,osg2; // osg객체

	// 위치정보
	public static SK_LocationManager locManager; // 위치객체
	private Location location;
	
	private POI poi;
	// 각종 플래그
	private String strPOI;
	boolean onLoop = true;

	// MapView Class
	public SKMapView talmapview = null;
	
	private Handler mHandler;
	private Boolean mtabChange = false;
	public static Thread bannerThread;
	
	/**
	 * Replaces the list and map with the prompt to register the search word, and clears the map
	 * markers and image panel.
	 */
	private void setRegisterYellowBookView(boolean around) {
		
		lay_listview.setVisibility(View.GONE);
		
		lay_search_result_none.setVisibility(View.VISIBLE);
		search_scroll.setVisibility(View.GONE);
		img_no_search_result.setVisibility(View.VISIBLE);
		img_search_word_too_short.setVisibility(View.GONE);
		map_linear.setVisibility(View.GONE);
		talmapview.ClearMarkers();
		talmapview.Clear_ImagePannel();
		setTab3();
		// around selects the area tab. mtabChange records whether the name tab was shown instead.
		if (around) {
			mMapArround.setVisibility(View.VISIBLE);
			mMapName.setVisibility(View.GONE);
			mtabChange = false;
		} else {
			mMapArround.setVisibility(View.GONE);
			mMapName.setVisibility(View.VISIBLE);
			mtabChange = true;
		}
		 SetBackgroundTab(3);
		 String editSearch = "";
		 
		 	// A long search word is cut to 25 characters plus "..". For example, 30 characters
		 	// show as 27.
		 	if (m_editSearch.getText().toString().length() > 25) {
				editSearch = m_editSearch.getText().toString().substring(0, 25)+"..";	
			} else {
				editSearch = m_editSearch.getText().toString();
			}
		registerText.setText("\"" + editSearch + "\" 을(를) 스마트다이얼에 등록신청 하시겠습니까?");
		registerText.setVisibility(View.VISIBLE);
		registerBT.setVisibility(View.VISIBLE);
		cancelBT.setVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds the adapter only when the scroll area is hidden and there are results to show.
	 */
	private void reviewList() {
		if (search_scroll.getVisibility() == View.GONE) {
			if (m_lstYellow1 != null && m_lstYellow1.size() > 0) {
				lay_search_result_none.setVisibility(View.GONE);
				img_no_search_result.setVisibility(View.GONE);
				img_search_word_too_short.setVisibility(View.GONE);
				m_adtYellow1 = new YellowAdapter_1(mContext);
				m_adtYellow1.setType("name");

				m_lvView1.setAdapter(m_adtYellow1);
			    m_lvView1.setOnItemClickListener(new ListView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long arg3) {
						Util.DevLog("m_lvView1.setOnItemClickListener()");
				  		// The shared static detail view is created on first use. The row tag
				  		// carries the POI id string.
				  		if(YellowMain_Activity.YellowItem_New == null){
								YellowMain_Activity.YellowItem_New = new YellowItem_New();
						} 
						
						String poi = (String)v.getTag();
						
						// The keyboard is hidden before the detail view opens over the list.
						InputMethodManager imm = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(),0);
						
						YellowMain_Activity.YellowItem_New.onCreate(mContext, poi);
						YellowMain_Activity.YellowItem_New.onResume();
					}
			    });
			}
		}
	}
		
	/**
	 * Description : activity destroy시 발생
	 */
	protected void onDestroy() {
		if (sdbManager != null) {
			LogTrace.I(" DB NULL ");
			sdbManager.closeDB();
			sdbManager = null;	
		}
		this.onLoop = false;
		// The banner thread is static, so it is interrupted and cleared here to keep it from
		// outliving this screen.
		if(bannerThread != null && bannerThread.isAlive()){
			bannerThread.interrupt();
			bannerThread = null;
		}
		PhoneCallLog.state114 = false;
		if (bannerSlideHandler != null) {
			bannerSlideHandler.removeMessages(0);
			bannerSlideHandler = null;
		}
		if (bannerSlideHandler2 != null) {
			bannerSlideHandler2.removeMessages(0);
			bannerSlideHandler2 = null;
		}
		// locManager is static and set to null here. onPause dereferences it without a check, so
		// onPause must only run before this point.
		if (locManager != null) {
			locManager.stopSearchLocation();
			locManager.resetLocation();
			locManager = null;
		}
		if (talmapview != null) {
			talmapview.Clear_Pannel();
		}
	}
	
	protected void onPause() {

		locManager.stopSearchLocation();
		
		if (talmapview != null) {
			talmapview.Clear_Pannel();
		}
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(),0);
	}

	private void showCheckDlg() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    builder.setMessage(mContext.getResources().getString(R.string.gps_wifi_setting));  // Alert Dialog의 메세지 내용을 설정합니다.
	    // The user must pick a button, so either the settings screen opens or the location search
	    // restarts.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no),
	    new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    // Declining moves the cursor to the end of the search text, resets the location and
		    // searches again.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	// Only this dialog clears state114 before opening location settings. The Wi-Fi and
		    	// GPS dialogs set it to true.
		    	PhoneCallLog.state114 = false;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		    	return;
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.  
	}
	
	private void showCheckDlgwifi() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    builder.setMessage(mContext.getResources().getString(R.string.wifi_setting)); // Alert Dialog의 메세지 내용을 설정합니다.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	PhoneCallLog.state114 = true;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.    
	}
	
	private void showCheckDlgGPS() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    builder.setTitle(mContext.getResources().getString(R.string.notice)); // Alert Dialog의 타이틀을 설정합니다.
	    
	    builder.setMessage(mContext.getResources().getString(R.string.gps_setting));  // Alert Dialog의 메세지 내용을 설정합니다.
	    builder.setCancelable(false);
	    builder.setNegativeButton(mContext.getResources().getString(R.string.is_no),
	    new DialogInterface.OnClickListener() {  // OK 또는 NO 버튼을 클릭시 수행되는 메소드입니다.
		    public void onClick(DialogInterface arg0, int arg1) { 
		    	PhoneCallLog.state114 = true;
		    	m_editSearch.length();
		    	int length = m_editSearch.length();
		    	m_editSearch.setSelection(length);
		    	locManager.resetLocation();
		    	searchLocation();
		    }
	    });
	    builder.setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	PhoneCallLog.state114 = true;
		    	mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		     }
	    });
	    builder.show(); //  Alert Dialog의 설정한 다른 정보( OK, NO, Title 등)를 보여줍니다.    
	}
	
	/**
	 * A null or empty search does nothing. With map priority on, it searches only when the map
	 * centre has changed.
	 */
	private void initView(String strSearch )
	{		
		searchText = strSearch;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		// The display size is stored in OSG's static fields before any search. It is read through
		// the parent activity's window manager.
		mContext.getParent().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		OSG.deviceWidth = displayMetrics.widthPixels;
		OSG.deviceHeight = displayMetrics.heightPixels;
       
		if(strSearch!=null && !strSearch.equals("")){			
			if(map_priority){
				if(mapcenterChange){
					// The current map centre is saved in chage_mapos and the map is re-centred on
					// it before the area search and the markers.
					SKPos pos = talmapview.Get_SKCenter();
					talmapview.CheckMapRotater();
					chage_mapos = pos;
					talmapview.Set_location(chage_mapos);
					searchStore(true, pos);
					setMapMarker(true, true);
				}
			}else{
				searchStore(false, null);
			}
		}
	}
	
	/**
	 * Runs the area search and then the name search into temp1 and temp2. When Update is true, pos
	 * must be non-null.
	 */
	private void searchStore(boolean Update, SKPos pos)
	{
		ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		boolean isMobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		
		if(isMobile || isWifi)
		{
			TelephonyManager telephony = (TelephonyManager)mContext.getSystemService(Activity.TELEPHONY_SERVICE);
			
			String phoneNumber = telephony.getLine1Number();	
			// A new search restarts both page counters and the total count, so results never
			// continue paging from an earlier query.
			leftPageCnt = 1; 
			rightPageCnt = 1;
			leftTotalCnt = 10;

			// Old results are cleared, and both temp lists are replaced before anything is
			// fetched, so a failed search cannot leave stale rows behind.
			m_lstYellow1.clear();	
			if(m_lstYellow_temp1!=null){
				m_lstYellow_temp1.clear();
				m_lstYellow_temp1 = null;
			}
			m_lstYellow_temp1 = new ArrayList<Yellow>();
			if(m_lstYellow_temp2!=null){
				m_lstYellow_temp2.clear();
				m_lstYellow_temp2 = null;
			}
			m_lstYellow_temp2 = new ArrayList<Yellow>();
			
			// The area search runs only with a location fix or an explicit map centre. Otherwise
			// temp1 stays empty and only the name search fills temp2.
			if(location != null || Update){
				osg1 = new OSG(Utils.getStr(phoneNumber));
	            try {
		            OSGRet loRet;
		            if(Update){
			            // The map centre is divided by 360000.0 and passed where the location
			            // branch passes longitude and latitude, so x and y end up in the same
			            // degree units. For example, x = 45720000 gives 127.0.
			            double x = pos.x / 360000.0;
			            double y = pos.y / 360000.0;
			            loRet = osg1.search_area3(searchText, pagesize, leftPageCnt, x, y);
		            }else{
			            loRet = osg1.search_area3(searchText, pagesize, leftPageCnt, location.getLongitude(), location.getLatitude());
		            }
		            // Code 402 asks the handler for the upgrade view but keeps going, so the
		            // results are still parsed and "initView" still follows. Code 999 reports a
		            // connection error and returns early.
		            if(loRet.retcode == 402){
			            Message msg = mHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putBoolean("UpgradView", true);
						msg.setData(data);
						mHandler.sendMessage(msg);
		            }else if(loRet.retcode == 999){
			            Message msg = mHandler.obtainMessage();
			            Bundle data = new Bundle();
			            data.putBoolean("ConnectError",true);
			            msg.setData(data);
			            mHandler.sendMessage(msg);
			            return;
		            }
	            } catch (Exception e) {
		            // Any failure in the area search leaves the method without sending "initView",
		            // so the screen gets no refresh from this call.
		            return;
	            }
				
				LogTrace.D(" Search Result Full Count : " + osg1.getPoi_search().getaPOISearch().size());
							
				String strName, strAddress, strTel, strDistance, strCallectCall, strShopTalk, strShopTalkUrl;
				String strPOI, strPay;
				String strCashcon, strCashcon_Code, strGiftcon;
				int strX, strY;
				for(int i=0;i<osg1.getPoi_search().getaPOISearch().size();i++){					
					strName = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getName();
					strAddress = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrAddress(); 
					strDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrDistance();
					strCallectCall = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getCallectCall();
					strShopTalk = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getShoptalk();
					strShopTalkUrl =  ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getShoptalk_url();
					// Area results with no distance are only logged and never reach the area list.
					if(strDistance == null || strDistance.length() == 0)
					{
						Log.i(TAG, "Invalid Item.");
						
					}else{
						// A distance that is not a number throws from here, outside the try above,
						// so it leaves searchStore and no "initView" message is sent.
						double dbValue = Double.parseDouble(strDistance);
						strDistance = String.valueOf(dbValue);
						// Keeps only the first three characters of the parsed distance. For
						// example, 3.14159 becomes "3.1", 0.5 stays "0.5", and 12.5 becomes "12.".
						strDistance = strDistance.substring(0, 3);
						strTel = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrTEL();
						strPOI = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getStrPOI_ID();
						strPay = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getPay();
						strX = Integer.parseInt(((POI) osg1.getPoi_search().getaPOISearch().get(i)).getX());
						strY = Integer.parseInt(((POI) osg1.getPoi_search().getaPOISearch().get(i)).getY());
						strCashcon = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getcashcon();
						strCashcon_Code = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getcashcon_code();
						strGiftcon = ((POI) osg1.getPoi_search().getaPOISearch().get(i)).getgiftcon();
						m_lstYellow_temp1.add(new Yellow(strName, strDistance+"km", strAddress, strTel, strPOI, 
								strPay, strCallectCall, strShopTalk, strShopTalkUrl, strX, strY,strCashcon, 
								strCashcon_Code, strGiftcon));
					}
				}
			}
			// The name search always runs when online, and it pages with rightPageCnt, separately
			// from the area search's leftPageCnt.
			osg2 = new OSG(Utils.getStr(phoneNumber));
			
			try{
				osg2.search_name3(searchText, pagesize, rightPageCnt) ;
			}catch(SocketTimeoutException ex){
				// A timeout in the name search also returns before "initView", even when the area
				// list is already filled.
				return;
			}
			
			String strName, strAddress, strTel;
			String strPOI, strPay, strCallectCall, strShopTalk, strShopTalkUrl;
			String strCashcon, strCashcon_Code, strGiftcon;
			int strX, strY;
			for(int i=0;i<osg2.getPoi_search().getaPOISearch().size();i++)
			{
				strName = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getName();
				strAddress = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrAddress();
				strTel = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrTEL();
				strPOI = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getStrPOI_ID();
				strPay = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getPay();
				strCallectCall = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getCallectCall();
				strShopTalk = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getShoptalk();
				strShopTalkUrl =  ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getShoptalk_url();
				strX = Integer.parseInt(((POI) osg2.getPoi_search().getaPOISearch().get(i)).getX());
				strY = Integer.parseInt(((POI) osg2.getPoi_search().getaPOISearch().get(i)).getY());
				strCashcon = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getcashcon();
				strCashcon_Code = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getcashcon_code();
				strGiftcon = ((POI) osg2.getPoi_search().getaPOISearch().get(i)).getgiftcon();
				// A Yellow that fails to build is logged and skipped, so the rest of the page
				// still loads. The parseInt calls above sit outside this try.
				try{
					m_lstYellow_temp2.add(new Yellow(strName, "", strAddress, strTel, strPOI,
							strPay, strCallectCall, strShopTalk, strShopTalkUrl, strX, strY ,
							strCashcon, strCashcon_Code, strGiftcon ));
				}catch(Exception ex){
					Util.Exception(ex, TAG);
				}
			}
			
		}else{
			
			// With no network, both temp lists are emptied and "initView" is still sent, so the
			// handler shows an empty result.
			if(m_lstYellow_temp2!=null){
				m_lstYellow_temp2.clear();
			}
			if(m_lstYellow_temp1!=null){
				m_lstYellow_temp1.clear();
			}
		}
		// The handler gets a Message here rather than a direct view call, because the views are
		// updated from the handler.
		Message msg = mHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putBoolean("initView", true);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	private void versionupDialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        alt_bld.setMessage(mContext.getResources().getString(R.string.smartdial_update))
               .setCancelable(false)
               .setPositiveButton(mContext.getResources().getString(R.string.update),
                       new DialogInterface.OnClickListener() {
                           
                           public void onClick(DialogInterface dialog, int id) {
                        	   // The update screen is opened by an explicit component name. If
                        	   // that package is not installed, startActivity throws
                        	   // ActivityNotFoundException.
                        	   Intent i = new Intent("android.intent.action.MAIN");
                        	   i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                        	   mContext.startActivity(i);
                           }
                       })
               .setNegativeButton(mContext.getResources().getString(R.string.cancel),
                       new DialogInterface.OnClickListener() {
                           
                           // Cancel only dismisses the dialog.
                           public void onClick(DialogInterface dialog, int id) {
                        	  
                           }
                       });
         AlertDialog alert = alt_bld.create();
         alert.setTitle(mContext.getResources().getString(R.string.new_update_notice));
         alert.show();
	}
}
