/*
 * A scene object, not an Activity: a host Activity forwards its lifecycle and menu calls here, and
 * this class fills that host with a detail screen for one phone number. onCreate only stores the
 * host, name, number and previous scene. onResume then inflates the layout, styles the buttons,
 * wires their listeners and loads every call-log row for the number, newest first, into a list.
 * The buttons dial, text or add the number to contacts; the menu can save it or delete its call
 * log and messages. Back and delete both hand control to the shared call-log scene objects held in
 * static fields of PhoneMain_Activity.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.address.AddressMain_AddPopup;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Define;
import com.fenvario.util.Util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PhoneCallDetail{
	/**
	 * Host Activity whose window this scene draws into; every view lookup, intent and preference
	 * read goes through it.
	 */
	private Activity mContext = null;
	private ResourceFactory rFactory;
	/**
	 * A null sendName marks a number with no contact; sendNumber is dereferenced throughout
	 * without a null check, so it must be set by onCreate.
	 */
	private String sendName = null, sendNumber = null;
	private ListView mListView = null;
	private Button callBT = null, SMSBT = null;
	private LinearLayout BG;
	
	/**
	 * Rebuilt as a new empty list in setInit on every onResume, so repeated resumes do not pile up
	 * duplicate rows.
	 */
	private ArrayList<PhoneDetail> m_lstPhoneDetail;
	private List<PhoneDetail> m_lstPhoneDetail2 = new ArrayList<PhoneDetail>();
	
	/**
	 * Which list scene to return to on back in the Korean locale: 0 for the call log, 1 for the
	 * nation log.
	 */
	private int prevScene = 0;
	
	/**
	 * Static, so the flag outlives this instance: it is set when the call button dials and read on
	 * the next onResume to offer adding the unknown number.
	 */
	private static boolean calling = false;
	
	/**
	 * Holds the four text fields of one call-log row while they are cleaned up, before they are
	 * copied into a PhoneDetail.
	 */
	private class SK_PhoneData{

		public String DATE, TYPE, NUMBER, DURATION;

		}
	
    /**
     * Only stores its arguments; no views exist until onResume, which must follow before any other
     * method is used.
     */
    public void onCreate(Activity superActivity, String id, String name, String number, int _prevScene) {
    	mContext = superActivity;
    	rFactory = ResourceFactory.getInstance(mContext);
    	sendName = name;
    	sendNumber = number;
    	prevScene = _prevScene;
	}
    

    public void onResume() {
    	Log.i("phoneCallDeatail","detail 1");
		
    	// Marks the host as showing this scene, so the delete handler's check of sceneMode
    	// afterwards can tell where onBackPressed went.
    	PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallDetail;
		Log.e("", "PhoneCallDetao; - SceneMode.CallDetail");
		
		// The order matters: setContentView creates the views that setInit looks up, and
		// setDetailView runs after setEvent so its list click listener replaces the one setEvent
		// sets.
		mContext.setContentView(R.layout.phone_detail);
		setInit();
		setEvent();
		setDetailView();
		
		// With the undefined_number preference on, returning from a call placed here with no
		// contact name opens the add-contact popup for the number; the static flag is cleared
		// either way so it fires once per call.
		if(mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getBoolean("undefined_number", false)){
			if(calling && sendName == null)
				addPerson(sendNumber);
			calling = false;
		}
    }
    
    /**
     * Opens the app's own add-contact popup with the number passed as the phoneNumber extra.
     */
    private void addPerson(String number){
    	Intent intent = new Intent(mContext, AddressMain_AddPopup.class);
		intent.putExtra("phoneNumber", number);
		mContext.startActivity(intent);
    }
    
    /**
     * Finds the views and themes them; the list is reset here, before setDetailView fills it.
     */
    private void setInit(){
    	m_lstPhoneDetail = new ArrayList<PhoneDetail>();
		BG = (LinearLayout)mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);
		LinearLayout lay_phone_detail_title = (LinearLayout) mContext.findViewById(R.id.lay_phone_detail_title);
		LinearLayout lay_phone_detail_sub_title = (LinearLayout) mContext.findViewById(R.id.lay_phone_detail_sub_title);
		lay_phone_detail_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		lay_phone_detail_sub_title.setBackgroundDrawable(rFactory.getDrawable("dial_btn_bg"));
		
		mListView = (ListView)mContext.findViewById(R.id.listView);
		
		callBT = (Button)mContext.findViewById(R.id.CallBT);
		SMSBT = (Button)mContext.findViewById(R.id.SMSBT);
		
		// The two sentinel values "-1" and "-2" mean there is no dialable number, so both buttons
		// get the neutral style; their click handlers below do nothing for these values.
		if (sendNumber.equals("-1") || sendNumber.equals("-2")) {
			callBT.setBackgroundDrawable(rFactory.getDrawable("dialer_detail_btn_nor"));
			callBT.setTextColor(rFactory.getResourceColor("button_big_sel_color"));
    	}else{
    		callBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_calling"));
    		callBT.setTextColor(rFactory.getResourceColor("clr_call_detail_calling"));
    	}
		callBT.setText(R.string.calling);

		if (sendNumber.equals("-1") || sendNumber.equals("-2")) {
			SMSBT.setBackgroundDrawable(rFactory.getDrawable("dialer_detail_btn_nor"));
			SMSBT.setTextColor(rFactory.getResourceColor("button_big_sel_color"));
    	}else{
    		SMSBT.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_sms"));
    		SMSBT.setTextColor(rFactory.getResourceColor("clr_call_detail_sms"));
    	}
		SMSBT.setText(R.string.sms);
    }
    
    private void setEvent(){
    	callBT.setOnClickListener(new View.OnClickListener() {					

			@Override
			public void onClick(View v) {
				//전화 연결 버튼 처리
				if (!sendNumber.equals("-1") && !sendNumber.equals("-2")) {		
					// International numbers go through Util.internationalCall; other numbers are
					// dialled directly with ACTION_CALL.
					String sendNumber_temp = sendNumber;
					if(Util.isInternationalCall(sendNumber_temp)) {
						calling = true;
						Util.internationalCall(mContext, sendNumber_temp);
			    		// The maintain preference defaults to true, which keeps the host open
			    		// after dialling; false closes it.
			    		if(!mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getBoolean("maintain", true)){
			    			mContext.finish();
			    		}
					} else {
						// A raw '#' would start the fragment part of a tel: URI and cut the number
						// short, so it is percent-encoded as %23.
						sendNumber_temp = sendNumber_temp.replace("#", "%23");
						// The no-number placeholder text is not dialled; a toast is shown instead.
						if(!sendNumber_temp.equals("번호 정보 없음")){
							Log.e("PhoneCallDetail", "sendNumber_temp: "+sendNumber_temp);
							mContext.startActivity(
							new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + sendNumber_temp)
							));
				    		if(!mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getBoolean("maintain", true)){
				    			mContext.finish();
				    		}
				    		calling = true;
						} else {
				    		Toast.makeText(mContext, mContext.getResources().getString(R.string.phone_number_nothing), Toast.LENGTH_SHORT).show();
						}						
					}
				}
			}
		});
		
		SMSBT.setOnClickListener(new View.OnClickListener() {					

			@Override
			public void onClick(View v) {
				//문자 보내기 버튼 처리
				if (!sendNumber.equals("-1") && !sendNumber.equals("-2")) {
					String sendNumber_temp = sendNumber;

					// Cleared before leaving for the messaging app, so the call-log scene reads it
					// as false afterwards.
					PhoneCallLog.PhoneLogSuccess = false;
					
					if (Util.isInternationalCall(sendNumber_temp)) {
						Util.internationalSms(mContext, sendNumber_temp, "");
					} else {
						// ACTION_SENDTO with an sms: URI opens a compose screen addressed to the
						// number, with an empty body extra.
						Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("sms", sendNumber_temp , null));
						intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("sms_body", "");
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				try{
					// no action for any type; setDetailView sets the listener that is used
					if(!m_lstPhoneDetail.get(position).getM_strType().equals("13") &&
							!m_lstPhoneDetail.get(position).getM_strType().equals("14") && 
							!m_lstPhoneDetail.get(position).getM_strType().equals("15") &&
							!m_lstPhoneDetail.get(position).getM_strType().equals("16") &&
							!m_lstPhoneDetail.get(position).getM_strType().equals(MOTO_INCOMING_SMS_TYPE) &&
							!m_lstPhoneDetail.get(position).getM_strType().equals(MOTO_OUTGOING_SMS_TYPE) &&
							!m_lstPhoneDetail.get(position).getM_strType().equals(LG_INCOMING_SMS_TYPE) &&
							!m_lstPhoneDetail.get(position).getM_strType().equals(LG_OUTGOING_SMS_TYPE) &&
							!m_lstPhoneDetail.get(position).getM_strType().equals(LG_INCOMING_MMS_TYPE)) {
						m_lstPhoneDetail.get(position).getM_strType().equals(LG_OUTGOING_MMS_TYPE);
					}
				}catch (Exception e) {
					Util.Exception(e, this.getClass().getName());
				}
			}	
		});
    }

    /**
     * Fills the list from the call log using this class's Pantech projection, reading the extra
     * column at index 9 to relabel rows; it is not called from within this class.
     */
    public void showListPantech() {

        // Matches the number both as given and with hyphens stripped, e.g. "010-1234-5678" and
        // "01012345678", newest first.
        Cursor phonesCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                CALL_LOG_PROJECTION_PANTECH,"(number = ? OR number = ?)", 
                new String[] {sendNumber, sendNumber.replace("-", "")}, "date DESC");
        
        if (phonesCursor != null) {
            if (phonesCursor.getCount() > 0) {
            	phonesCursor.moveToFirst();

                while (!phonesCursor.isAfterLast()) {
                	SK_PhoneData phoneDate = new SK_PhoneData();
                		phoneDate.NUMBER = phonesCursor.getString(1);
                		phoneDate.DATE = phonesCursor.getString(2);
                		phoneDate.DURATION = phonesCursor.getString(3);
						phoneDate.TYPE = phonesCursor.getString(4);
						// When the type_ex column is 1, a type of "1" becomes the incoming SMS
						// code "13" and "2" becomes the outgoing code "14"; other types stay as
						// read.
						if(Integer.valueOf(phonesCursor.getString(9))==1) {
							if(phonesCursor.getString(4).equals("1"))phoneDate.TYPE = String.valueOf(INCOMING_SMS_TYPE);
							else if(phonesCursor.getString(4).equals("2"))phoneDate.TYPE = String.valueOf(OUTGOING_SMS_TYPE);
						}

                        // Sentinel numbers are shown with the no-number text; all others are
                        // formatted for the default locale.
                        if(phoneDate.NUMBER.equals("-1") || phoneDate.NUMBER.equals("-2")){
                        	phoneDate.NUMBER = "번호 정보 없음";
                        }else{
        	        		phoneDate.NUMBER = formatPhoneNumber(phoneDate.NUMBER);
                        }
            			
                    	PhoneDetail phoneDetail = new PhoneDetail(phoneDate.DATE, phoneDate.DURATION, phoneDate.NUMBER, phoneDate.TYPE);
        				m_lstPhoneDetail.add(phoneDetail);
                		phonesCursor.moveToNext();
                }
                // The cursor is closed only inside the count check, when at least one row was
                // read.
                phonesCursor.close();
            }
        }
    }

	/**
	 * Sets the title and add button from what is known about the number, then queries the call log
	 * and binds the results to the list.
	 */
	private void setDetailView(){		
		TextView title = (TextView)mContext.findViewById(R.id.detail_title);
		Button phone_add = (Button)mContext.findViewById(R.id.phone_add);
		title.setTextColor(rFactory.getResourceColor("title_color"));
		phone_add.setTextColor(rFactory.getResourceColor("clr_call_detail_address_add"));
		phone_add.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_address_add"));
		phone_add.setVisibility(Button.VISIBLE);
		// Known contact: the add button is hidden but keeps its space (INVISIBLE). Unknown real
		// number: the button stays visible under an unknown-number title. Sentinel: the button is
		// removed from the layout (GONE).
		if(sendName != null){
			phone_add.setVisibility(Button.INVISIBLE);

			title.setText(sendName);
		} else {
			if(!sendNumber.equals("-1") && !sendNumber.equals("-2")) {
				title.setText("알수 없는 번호");
			} else {
				phone_add.setVisibility(Button.GONE);
	    		title.setText("번호 정보 없음");
	        }			
		}

		phone_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 주소록 추가
					String sendNumber_temp;
					
					// For a sentinel the popup gets an empty phoneNumber extra rather than "-1" or
					// "-2".
					if(sendNumber.equals("-1") || sendNumber.equals("-2")){
						sendNumber_temp = "";
				    }else{
				    	sendNumber_temp = sendNumber;
				    }
					
					Intent intent = new Intent(mContext, AddressMain_AddPopup.class);
					intent.putExtra("phoneNumber", sendNumber_temp);
					mContext.startActivity(intent);
			}
		});


		String[] PROJECTION = Define.CALL_LOG_PROJECTION;
	    String where = "(number = ? OR number = ?)";
	    // Same number match as in showListPantech: the stored form or the hyphen-free form.
	    String[] whereArgs = new String[] {sendNumber, sendNumber.replace("-", "")};
    	
	    // Vendor-specific clauses narrow the rows to calls; if a vendor check throws, the query
	    // falls back to the bare number filter.
	    try {
			if(Util.isSAMSUNG()){
				if(Util.useMessageIdSAMSUNG(mContext)){
					where += " and messageid is null";
				}
			} else if(Util.isLG()){
				if(Util.usePrefixLG(mContext))
					where += " and prefix is not null";
			} else if(Util.isPENTACH()){
				if(Util.useMsgtypePENTACH(mContext))
					where += " and msgtype is null";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Pantech devices read with the projection from Define that includes the extra type
        // column.
        if(Util.isPENTACH())PROJECTION = Define.CALL_LOG_PROJECTION_PANTECH;
    	try{ 
			Cursor phonesCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, where, whereArgs, "date DESC");
            if (phonesCursor != null) {
	                // Columns 1 to 4 are read by position as number, date, duration and type, so
	                // the projection must keep that order; Utils.getStr is applied to each value
	                // before the sentinel check.
	                while ( phonesCursor.moveToNext() ) {
		            	
		            	SK_PhoneData phoneDate = new SK_PhoneData();
		            	phoneDate.NUMBER = Utils.getStr(phonesCursor.getString(1));
		            	phoneDate.DATE = Utils.getStr(phonesCursor.getString(2));
		            	phoneDate.DURATION = Utils.getStr(phonesCursor.getString(3));
		            	phoneDate.TYPE = Utils.getStr(phonesCursor.getString(4));
	
                        // Same sentinel and formatting rule as in showListPantech.
                        if(phoneDate.NUMBER.equals("-1") || phoneDate.NUMBER.equals("-2")){
                        	phoneDate.NUMBER = "번호 정보 없음";
                        }else{
        	        		phoneDate.NUMBER = formatPhoneNumber(phoneDate.NUMBER);
                        }
		            	PhoneDetail phoneDetail = new PhoneDetail(phoneDate.DATE, phoneDate.DURATION, phoneDate.NUMBER, phoneDate.TYPE);
	    				m_lstPhoneDetail.add(phoneDetail);
	                }
                    phonesCursor.close();
            }
		} catch (Exception es) {
			es.printStackTrace();
		}

    	// The adapter is given the field list itself, so rows added to m_lstPhoneDetail are what
    	// the list shows.
    	PhoneDetailAdapter m_adtPhoneDetail = new PhoneDetailAdapter(mContext, R.layout.row_phone_detail, m_lstPhoneDetail);
    	mListView.setAdapter(m_adtPhoneDetail);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Type codes "1", "2" and "3" are the call-log incoming, outgoing and missed
				// types; those rows redial, and any other type, such as the SMS and MMS codes
				// below, opens the messaging app.
				if(m_lstPhoneDetail.get(position).getM_strType().equals("1") || 
						m_lstPhoneDetail.get(position).getM_strType().equals("2") || 
						m_lstPhoneDetail.get(position).getM_strType().equals("3")) {
					// This rewrites the field itself, so after a tap the stored number keeps '#'
					// as %23 for later use in this scene.
					sendNumber = sendNumber.replace("#", "%23");
					if(!sendNumber.equals("번호 정보 없음") && !sendNumber.equals("-1") && !sendNumber.equals("-2")) {
						Log.e("PhoneCallDetail", "sendNumber: "+sendNumber);
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+sendNumber));
						mContext.startActivity(intent);
					} else {
			    		Toast.makeText(mContext, mContext.getResources().getString(R.string.phone_number_nothing), Toast.LENGTH_SHORT).show();
					}
				} else {
					// open the launcher app whose label matches the SMS string
					PackageManager pm = mContext.getPackageManager(); 
	                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER); 

	                // Lists every launcher activity; the loop keeps the index of the last one
	                // whose label equals the sms string, and index 0 is used when no label
	                // matches.
	                List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);  
	                int temp = 0;
	                for (int i = 0; i < appList.size(); i++) {  
	                	if(appList.get(i).loadLabel(pm).toString().equals(mContext.getResources().getString(R.string.sms))){  
	                		Log.e("list", appList.get(i).loadLabel(pm).toString()+" / "+appList.get(i).activityInfo.applicationInfo.packageName.toString()+" / "+appList.get(i).activityInfo.name.toString());
	                		temp = i;
	                	}
	                } 
			        Intent intent = new Intent(); 
			        intent.setAction(Intent.ACTION_MAIN); 
			        intent.addCategory(Intent.CATEGORY_LAUNCHER); 
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			        // The chosen entry's package and activity name form an explicit component, so
			        // no chooser is shown.
			        intent.setComponent(new ComponentName(appList.get(temp).activityInfo.applicationInfo.packageName, appList.get(temp).activityInfo.name));
			        
			        mContext.startActivity(intent);
				}
            } 
		});
	}

	private static final int FORMATTING_TYPE_INVALID = -1;
	/**
	 * The format type is looked up from the default locale once, on the first call, and cached in
	 * this static field for every later call.
	 */
	private static int sFormattingType = FORMATTING_TYPE_INVALID;
	/**
	 * Compares the date strings through a Collator with the arguments swapped, which orders
	 * entries by date text in descending order.
	 */
	private static final Comparator<PhoneDetail> myComparator = new Comparator<PhoneDetail>(){
        private final Collator collator = Collator.getInstance();
        public int compare(PhoneDetail object1, PhoneDetail object2) {
        	return collator.compare(object2.getDate(), object1.getDate());
        }
	};
	/**
	 * One static buffer shared by every call; it is cleared before each use and formatted in place
	 * by PhoneNumberUtils.formatNumber.
	 */
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	private String formatPhoneNumber(String number) {
        // Null or empty input returns "" without touching the buffer.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (sFormattingType == FORMATTING_TYPE_INVALID) {
            sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
        }
        sEditable.clear();
        sEditable.append(number);		        
        PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
        return sEditable.toString();
	}
    
    public void onBackPressed() {
    	// Outside the Korean locale back always returns to the call log; inside it prevScene
    	// chooses the target, and any value other than 0 or 1 does nothing.
    	if(!Util.getLocaleKorea(mContext)){
			if(PhoneMain_Activity.phoneCallLog == null)PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
			PhoneMain_Activity.phoneCallLog.onCreate(mContext);
			PhoneMain_Activity.phoneCallLog.onResume();
		} else {
			switch (prevScene) {
			// The shared scene object is created on first use, then re-bound to the host and
			// resumed, which redraws the host's content view.
			case 0:	if(PhoneMain_Activity.phoneCallLog == null)PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
					PhoneMain_Activity.phoneCallLog.onCreate(mContext);
					PhoneMain_Activity.phoneCallLog.onResume();
							break;
			case 1: if(PhoneMain_Activity.phoneCallLogNation == null)PhoneMain_Activity.phoneCallLogNation = new PhoneCallLogNation();
					PhoneMain_Activity.phoneCallLogNation.onCreate(mContext);
					PhoneMain_Activity.phoneCallLogNation.onResume();
							break;
			}			
		}
	}
    
	/**
	 * Rebuilds the menu on each call: item 1 deletes, and item 0, save, is added only when there
	 * is no name and the number is a sentinel.
	 */
	public Menu onPrepareOptionsMenu(Menu menu){
		Util.DevLog( "onCreateOptionsMenu()" );
		Resources r = mContext.getResources();
		mContext.getSharedPreferences("PrefSpace", Activity.MODE_PRIVATE).getInt("theme", 0);
		if(sendName != null){
			menu.clear();
			menu.add(0, 1, 0, mContext.getResources().getString(R.string.is_delete))
            .setIcon(r.getDrawable(R.drawable.sel_calldelete));
		} else {
			if(!sendNumber.equals("-1") && !sendNumber.equals("-2")){
				menu.clear();
				menu.add(0, 1, 0, mContext.getResources().getString(R.string.is_delete))
            	.setIcon(r.getDrawable(R.drawable.sel_calldelete));
			} else {
				menu.clear();
				menu.add(0, 0, 0, mContext.getResources().getString(R.string.save))
            	.setIcon(r.getDrawable(R.drawable.sel_save));
				menu.add(0, 1, 0, mContext.getResources().getString(R.string.is_delete))
            	.setIcon(r.getDrawable(R.drawable.sel_calldelete));
			}

		}
		return menu;    
	}
	
	/**
	 * Item 0 opens the system contact insert screen; item 1 asks for confirmation before deleting
	 * this number's history.
	 */
	public MenuItem onOptionsItemSelected(MenuItem item){
		switch ( item.getItemId() ) {
		case 0:
			String sendNumber_temp;
			if(sendNumber.equals("-1") || sendNumber.equals("-2")){
				sendNumber_temp = "";
		    }else{
		    	sendNumber_temp = sendNumber;
		    }					
			// ACTION_INSERT on the Contacts URI with the PHONE extra pre-fills the number; for a
			// sentinel it is left empty.
			Intent newIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			newIntent.putExtra(ContactsContract.Intents.Insert.PHONE, sendNumber_temp);					
			mContext.startActivity(newIntent);
		break;
		case 1:
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
            alt_bld.setMessage(mContext.getResources().getString(R.string.recent_calllog_remove)).setCancelable(
					false).setPositiveButton(mContext.getResources().getString(R.string.is_confirm),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// Removes call-log rows matching the name, the number as given or the
							// hyphen-free number.
							mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "(name = ? OR number = ? OR number = ?)",
									new String[] {String.valueOf(sendName), sendNumber, sendNumber.replace("-", "")});
                            // Samsung devices whose model name does not end in "K", other than
                            // Nexus S and Galaxy Nexus, keep messages in Samsung's own provider,
                            // queried by the hyphen-free number in MDN1st and deleted one RootID
                            // at a time.
                            if(Build.MANUFACTURER.equals("samsung") && Build.MODEL.substring(Build.MODEL.length()-1,Build.MODEL.length()).compareTo("K") != 0 && Build.MODEL.compareTo("Nexus S") != 0 && Build.MODEL.compareTo("Galaxy Nexus") != 0){
                            	Uri allMessage = Uri.parse("content://com.sec.mms.provider/message");
        	    				Cursor c = mContext.getContentResolver().query(allMessage, new String[] {"RootID", "MDN1st"}, "MDN1st=?", 
        	                    		new String[] {String.valueOf(sendNumber.replace("-", ""))},"RegTime desc");
        	    				// The cursor is null-checked before moveToFirst; the count test
        	    				// adds nothing once moveToFirst has succeeded.
        	    				if ( c != null && c.moveToFirst() && c.getCount() > 0) {
        	    					while (!c.isAfterLast()) {
        	    						Log.e("PhoneCallDetail", "MDN1st: "+c.getString(c.getColumnIndex("MDN1st"))+" / RootID: "+c.getString(c.getColumnIndex("RootID")));
        	    						String RootID = c.getString(c.getColumnIndex("RootID"));
        	    						Uri deleteUri = android.net.Uri.parse("content://com.sec.mms.provider/message/");
        	    						mContext.getContentResolver().delete(deleteUri, "RootID = "+RootID, null);	
        	
        	    						c.moveToNext();
        	    					}
        	    				}
                            }else{
                            	// Other devices delete from the standard SMS provider, each row
                            	// whose address equals the hyphen-free number, by its _id.
                            	Uri allMessage = Uri.parse("content://sms");
                				Cursor c = mContext.getContentResolver().query(allMessage, new String[] {"_id", "address"}, "address=?", 
                                		new String[] {String.valueOf(sendNumber.replace("-", ""))},null);
                        		if (c.moveToFirst() && c.getCount()  > 0) {
                        			while (!c.isAfterLast()) {
	                                	mContext.getContentResolver().delete(allMessage, "_id = "+c.getString(c.getColumnIndex("_id")), null);
				        				PhoneCallLog.PhoneLogSuccess = false;
					                	Log.e("PhoneDelete_Activity", "phoneList.get(i).ID: "+c.getString(c.getColumnIndex("_id")));
	                					
	                					c.moveToNext();
	                    			}
	                    			c.close();
                        		}
                            }
                            
							// After deleting, returns to the previous list screen, so the removed
							// rows are no longer shown. The international log reloads when its scene
							// is created; the domestic one only loads in onStart, so it is reloaded here.
							onBackPressed();
							if (PhoneMain_Activity.sceneMode == PhoneMain_Activity.SceneMode.CallLog)
								PhoneMain_Activity.phoneCallLog.showTypeList();
						}
					}).setNegativeButton(mContext.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

						}

					});
			AlertDialog alert = alt_bld.create();
			alert.setTitle(mContext.getResources().getString(R.string.menu_deleteContact));
            try{
                alert.show();
            }catch(Exception e){
                e.printStackTrace();
            }
		break;
	 }
	 return item;
	}
	
	/**
	 * Type codes compared against PhoneDetail.getM_strType; the values "13" and "14" are also
	 * written by showListPantech for SMS rows.
	 */
	private static final String INCOMING_SMS_TYPE = "13";
	private static final String OUTGOING_SMS_TYPE = "14";
	private static final String INCOMING_MMS_TYPE = "15";
	private static final String OUTGOING_MMS_TYPE = "16";
	/**
	 * Stored as ints, unlike the string codes around them.
	 */
	private static final int MOTO_INCOMING_SMS_TYPE = 4;
	private static final int MOTO_OUTGOING_SMS_TYPE = 5;
	private static final String LG_INCOMING_SMS_TYPE = "814";
	private static final String LG_OUTGOING_SMS_TYPE = "813";
	private static final String LG_INCOMING_MMS_TYPE = "820";
	private static final String LG_OUTGOING_MMS_TYPE = "819";
	
	/**
	 * Column order sets the positions read by index: 1 number, 2 date, 3 duration, 4 type.
	 */
	static final String[] CALL_LOG_PROJECTION = new String[] {
    	CallLog.Calls._ID,
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.CACHED_NUMBER_TYPE,
        CallLog.Calls.CACHED_NUMBER_LABEL,
        CallLog.Calls.CACHED_NAME,
    };
    
	/**
	 * Same columns as above plus type_ex at index 9, which showListPantech reads to tell SMS rows
	 * from calls.
	 */
	static final String[] CALL_LOG_PROJECTION_PANTECH = new String[] {
    	CallLog.Calls._ID,
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.CACHED_NUMBER_TYPE,
        CallLog.Calls.CACHED_NUMBER_LABEL,
        CallLog.Calls.CACHED_NAME,
        "type_ex"
    };

}
