package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class YellowSearch implements View.OnClickListener {
	private ArrayList<Yellow>          m_lstYellow1 = new ArrayList<Yellow>();
	/**
	 * Static, so this list is shared by every YellowSearch instance, unlike m_lstYellow1.
	 */
	private static ArrayList<Yellow>   m_lstYellow2 = new ArrayList<Yellow> ();
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;
	private Activity mContext = null;
	private OSG osg1,osg2;

	private int leftTotalCnt = 10;
	private int rightTotalCnt = 10;

	private String myPhone = "";
	private Boolean mtabChange = false;
    private TextView mTab3Txt1;
    private TextView mTab3Txt2;
	private Boolean mapinfocall = false;
	private RelativeLayout map_info_layer;
	private ImageView bannerImg;

	private ResourceFactory rFactory;

	/**
	 * Shows the state for the current flag value and then flips it, so each call shows the other
	 * tab.
	 */
	private void TabChange(){
		if(mtabChange){
			setMapArround();
			mTab3Txt2.setText(""+leftTotalCnt);
			mTab3Txt1.setText(rFactory.getString("map_near_search"));
			SetBackgroundTab(1);
		} else {
			setMapName();
			mTab3Txt2.setText(""+rightTotalCnt);
			mTab3Txt1.setText(rFactory.getString("map_name_search"));
			SetBackgroundTab(2);
		}

		if(mtabChange)
			mtabChange = false;
		else
			mtabChange = true;
	}

	String infoName = null;
	String infoAddress = null;
	String infoTel = null;
	String infoPOI = null;
	String infoPay = null;
	String infoCallectCall = null;
	String infoShopTalk = null;
	String infoShopTalkUrl = null;
	String infoDistance = null;
	String infox = null;
	String infoy = null;
	String infocashcon = null;
	String infocashcon_code = null;

	private void MapDetailInfo(int mapfromsearch, int index){

		// Clears the previous item's fields first, so values from an earlier item never leak into
		// a case that does not set them.
		MapInfoInit();
		switch(mapfromsearch){
		case 0:
			infoName = m_lstYellow1.get(index).getName();
			// The name comes from m_lstYellow1 but every other field comes from m_lstYellow_temp1,
			// and the distance from osg1's search list, so all three must share the same index
			// order.
			infoAddress = m_lstYellow_temp1.get(index).getAddress();
			infoTel = m_lstYellow_temp1.get(index).getM_strTel();
			infoPOI = m_lstYellow_temp1.get(index).getM_strPOI();
			infox = Integer.toString(m_lstYellow_temp1.get(index).getX());
			infoy = Integer.toString(m_lstYellow_temp1.get(index).getY());
			infoPay = m_lstYellow_temp1.get(index).getPay();
			infoCallectCall = m_lstYellow_temp1.get(index).getCallectCall();
			infoShopTalk = m_lstYellow_temp1.get(index).getM_ShopTalk();
			infoShopTalkUrl = m_lstYellow_temp1.get(index).getM_ShopTalk_Url();
			infoDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrDistance();
			infoDistance = String.valueOf(Double.parseDouble(infoDistance));
			// Double.toString always gives a digit, a point and at least one more digit, so three
			// characters always exist; 1.2345 becomes "1.2", but 12.5 becomes "12.".
			infoDistance = infoDistance.substring(0, 3);
			infocashcon = m_lstYellow_temp1.get(index).get_Cashcon();
			infocashcon_code = m_lstYellow_temp1.get(index).get_cashcon_code();
			break;
		// This case and case 3 never set infoDistance, so it stays null from MapInfoInit and the
		// address is shown without a distance.
		case 1:
			infoName = m_lstYellow2.get(index).getName();
			infoAddress = m_lstYellow_temp2.get(index).getAddress();
			infoTel = m_lstYellow_temp2.get(index).getM_strTel();
			infoPOI = m_lstYellow_temp2.get(index).getM_strPOI();
			infox = Integer.toString(m_lstYellow_temp2.get(index).getX());
			infoy = Integer.toString(m_lstYellow_temp2.get(index).getY());
			infoPay = m_lstYellow_temp2.get(index).getPay();
			infoCallectCall = m_lstYellow_temp2.get(index).getCallectCall();
			infoShopTalk = m_lstYellow_temp2.get(index).getM_ShopTalk();
			infoShopTalkUrl = m_lstYellow_temp2.get(index).getM_ShopTalk_Url();
			infocashcon = m_lstYellow_temp2.get(index).get_Cashcon();
			infocashcon_code = m_lstYellow_temp2.get(index).get_cashcon_code();
			break;
		case 2: //NearSearch
			infoName = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getName();
			infoAddress = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrAddress();
			infoTel = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrTEL();
			infoPOI = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID();
			infox = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getX();
			infoy = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getY();
			infoPay = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getPay();
			infoCallectCall = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getCallectCall();
			infoShopTalk = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getShoptalk();
			infoShopTalkUrl = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getShoptalk_url();
			infoDistance = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrDistance();
			infoDistance = String.valueOf(Double.parseDouble(infoDistance));
			infoDistance = infoDistance.substring(0, 3);
			infocashcon = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getcashcon();
			infocashcon_code = ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getcashcon_code();
			break;
		case 3://NameSearch
			infoName = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getName();
			infoAddress = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrAddress();
			infoTel = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrTEL();
			infoPOI = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID();
			infox = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getX();
			infoy = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getY();
			infoPay = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getPay();
			infoCallectCall = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getCallectCall();
			infoShopTalk = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getShoptalk();
			infoShopTalkUrl = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getShoptalk_url();
			infocashcon = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getcashcon();
			infocashcon_code = ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getcashcon_code();
			break;
		}

		RelativeLayout map_lay = (RelativeLayout)mContext.findViewById(R.id.map_lay);
		map_lay.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_bg"));

		if(infoName != null){
			TextView map_post = (TextView)mContext.findViewById(R.id.map_post);
			map_post.setText( infoName );
			map_post.setSelected(true);
			map_post.setTextColor(rFactory.getResourceColor("information_name_text_color"));
		}

		if(infoAddress != null){
			TextView map_addr = (TextView)mContext.findViewById(R.id.map_addr);
			if(infoDistance != null){
			    String tempdist = infoDistance+"km "+infoAddress;
				map_addr.setText(tempdist);
				map_addr.setTextColor(rFactory.getResourceColor("information_text_color"));
			}else{
				map_addr.setText(infoAddress);
			}

			map_addr.setSelected(true);

		}

		if(infoPay != null){
			boolean tmpPay = false;
			boolean tmpcash = false;
			ImageView map_icon = (ImageView)mContext.findViewById(R.id.map_icon);
			ImageView map_icon1 = (ImageView)mContext.findViewById(R.id.map_icon_1);

			// Only the pay codes "1" to "4" show the pay icon; any other string, including empty,
			// counts as no pay.
			if(infoPay.equals("1") || infoPay.equals("2")|| infoPay.equals("3") || infoPay.equals("4")) tmpPay = true;

			// A null cashcon value counts as no cashcon, and so does any value other than "Y".
			if(infocashcon == null) tmpcash = false;
			else if(infocashcon.equals("Y")) tmpcash = true;


			if(tmpPay && tmpcash) {
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okmyshop"));
				map_icon1.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okcashcon"));
				map_icon.setVisibility(View.VISIBLE);
				map_icon1.setVisibility(View.VISIBLE);
			} else if(tmpPay && !tmpcash){
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okmyshop"));
				map_icon.setVisibility(View.VISIBLE);
				map_icon1.setVisibility(View.INVISIBLE);
			} else if(!tmpPay && tmpcash){
				map_icon.setBackgroundDrawable(rFactory.getDrawable("smd_search_information_icon_okcashcon"));
				map_icon.setVisibility(View.INVISIBLE);
				map_icon1.setVisibility(View.VISIBLE);
			} else if(!tmpPay && !tmpcash){
				map_icon.setVisibility(View.INVISIBLE);
				map_icon1.setVisibility(View.INVISIBLE);
			}
		}

		Button map_back = (Button) mContext.findViewById(R.id.map_back);
		map_back.setBackgroundDrawable(rFactory.getDrawable("sel_smd_search_cancel"));
		map_back.setOnClickListener(this);

		ImageView map_call = (ImageView) mContext.findViewById(R.id.map_call);

		if(infoCallectCall != null){
			if(infoCallectCall.equals("0")){
				map_call.setImageDrawable(rFactory.getDrawable("sel_smd_search_call"));
			} else {
				map_call.setImageDrawable(rFactory.getDrawable("sel_smd_search_free_call"));
			}
		}
		map_call.setOnClickListener(this);



		ImageView map_detail = (ImageView) mContext.findViewById(R.id.map_detail);
		map_detail.setImageDrawable(rFactory.getDrawable("sel_smd_search_detail"));
		map_detail.setOnClickListener(this);

		ImageView map_point = (ImageView) mContext.findViewById(R.id.map_point);
		map_point.setOnClickListener(this);

		ImageView map_share = (ImageView) mContext.findViewById(R.id.map_share);
		map_share.setImageDrawable(rFactory.getDrawable("sel_smd_search_shopshare"));
		map_share.setOnClickListener(this);

		if(!TextUtils.isEmpty(infoShopTalkUrl)){
			map_point.setVisibility(View.VISIBLE);
			map_point.setImageDrawable(rFactory.getDrawable("sel_smd_search_shoptalk"));
		} else {
			map_point.setVisibility(View.INVISIBLE);
		}

		// This replaces the listener set to this above; only the last setOnClickListener on a view
		// takes effect, and map_back below is replaced the same way.
		map_point.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// infoShopTalkUrl is read when the click happens, not when the listener is made;
				// the button is hidden only when the URL is empty.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(infoShopTalkUrl));
				YellowSearch.this.mContext.startActivity(intent);
			}
		});

		map_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				map_info_layer.setVisibility(View.GONE);
				bannerImg.setVisibility(View.VISIBLE);
			}
		});

		map_detail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Marks that the detail view was opened from the map info panel;
				// CallrectCall_Action clears it again.
				mapinfocall = true;
				itemDetailView(infoPOI, infoCallectCall, infocashcon, infocashcon_code);
			}
		});

		map_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String smdURL = ""; 
				
				//캐시콘 정보가 있는 경우
				if(!TextUtils.isEmpty(infocashcon) && infocashcon.equals("Y")){	
					smdURL = "http://shop-share.example/index.html?poiid="+ infoPOI + "&req=sd&cashcon="+ infocashcon +"&ocb="+ infocashcon_code;
				} else {					
					smdURL = "http://shop-share.example/index.html?poiid="+ infoPOI + "&req=sd";
				}

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String smdString = "[스마트 다이얼] \n" + infoName + "\n" + infoTel + "\n" + infoAddress +  "\n" + smdURL;
				intent.putExtra(Intent.EXTRA_TEXT, smdString);
	            mContext.startActivity(intent);		

			}
		});
	}

	private void CallrectCall_Action(String callectcall_value, String number, int index, Boolean around){
		// Cleared on every call attempt, even when the number is empty and nothing else happens.
		mapinfocall = false;
		if(TextUtils.isEmpty(number))
		    return;

		// These final copies exist so the anonymous Thread classes below can read the arguments.
		final int index1 = index;
		final String callectcall_value1 = callectcall_value;
		final String number1 = number;
		// International numbers skip the call log and the collect-call handling entirely.
		if(Util.isInternationalCall(number)) {
		    Util.internationalCall(mContext, number);
		} else {
				// A null value neither logs nor dials anything.
				if(callectcall_value != null){
					Log.e("eeee", "COLECT CALL x -> "+number);
					int callectCall;
					if(callectcall_value.equals("0")){// Normal Call
						callectCall = 0;
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						// Calendar.MONTH counts from 0, hence the +1; the result is a 12-digit
						// zero-padded year, month, day, hour and minute string, so month 3 becomes
						// "03".
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						// around picks the near-search list in osg1, otherwise the name-search
						// list in osg2; index must be valid in that list.
						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						}

						mContext.startActivity(new Intent("android.intent.action.CALL",Uri.parse("tel:"+number)));
						SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
						// The default is true, so the activity closes after dialing only when
						// "maintain" has been stored as false.
						if( !prefs.getBoolean( "maintain", true) ){
							mContext.finish();
						}
					} else if(callectcall_value.equals("1")){// Free Call
						callectCall = 1;
						Log.e("eeee", "COLECT CALL1 -> "+callectcall_value);
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);

							// A free call dials nothing here; it reports the POI id, myPhone and
							// the number to the server on a background thread, so no network work
							// runs on the UI thread.
							Thread t = new Thread() { 
								@Override 
								public void run() { 
									try {
										Log.e("eeee", "COLECT CALL3 -> "+callectcall_value1+" / pid: "+((POI) osg1.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID() +" / myphone: "+myPhone+" / number: "+number1);
										connect("203.0.113.10", 47770, ((POI) osg1.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID(), myPhone, number1);
										SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
										if( !prefs.getBoolean( "maintain", true) ){
											mContext.finish();
										}
									} catch(Exception e) {

									}
							    }
							}; 
							t.start();
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
							
							Thread t2 = new Thread() { 
								@Override
								public void run() { 
									try {  
										Log.e("eeee", "COLECT CALL3 -> "+callectcall_value1+" / pid: "+((POI) osg2.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID() +" / myphone: "+myPhone+" / number: "+number1);
										connect("203.0.113.10", 47770, ((POI) osg2.getPoi_search().getaPOISearch().get(index1)).getStrPOI_ID(), myPhone, number1);
										SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
										if( !prefs.getBoolean( "maintain", true) ){
											mContext.finish();
										}
									} catch(Exception e) {

									}
							    }
							}; 
							t2.start();
						}
					} else {						
						// Any value other than "0" or "1" is logged with code 2 and dialed like a
						// normal call.
						callectCall = 2;
						Calendar c= java.util.Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH)+1;
						int day =  c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int min= c.get(Calendar.MINUTE);
						String date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, min);

						if(around){
							Log.e("YellowSearch", "callLog: "+ ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						} else {
							Log.e("YellowSearch", "callLog: "+ ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / "+date);
							osg2.callLog( ((POI) osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(), date, callectCall);
						}

						mContext.startActivity(new Intent("android.intent.action.CALL",Uri.parse("tel:"+number)));
						SharedPreferences prefs = mContext.getSharedPreferences( "PrefSpace", mContext.MODE_PRIVATE);
						if( !prefs.getBoolean( "maintain", true) ){
							mContext.finish();
						}
					}
				}
			}
	}

	/**
	 * The cashcon fields and the coordinates are not cleared here; every case of MapDetailInfo
	 * sets them again.
	 */
	private void MapInfoInit(){
		infoName = null;
		infoAddress = null;
		infoTel = null;
		infoPOI = null;
		infoPay = null;
		infoCallectCall = null;
		infoShopTalk = null;
		infoShopTalkUrl = null;
		infoDistance = null;
	}

	/**
	 * Returns true only when the license path exists and is a regular file; a directory at that
	 * path gives false.
	 */
	protected static boolean CheckRootPath() {
	    boolean rval = false;

	    String mapfile = TALMAPDB.getLicenseFilePath();
	    File file = new File(mapfile);

	    if (file.exists()) {
	        if (file.isFile())
	            rval = true;
	    }

	    return rval;
	}

	/**
	 * The result depends only on CheckRootPath; the external storage path is only logged.
	 */
	protected static boolean CheckData() {
	    boolean rval = true;

	    File path = Environment.getExternalStorageDirectory();

	    Log.d( "Sample", path.getAbsolutePath());

	    if (!CheckRootPath()) {
	        rval = false;
	    }

	    return rval;
	}

}
