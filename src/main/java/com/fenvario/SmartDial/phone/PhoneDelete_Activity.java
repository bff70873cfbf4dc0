/*
 * Builds a checklist of call-log entries from the system call log, grouped under date separator
 * rows, and deletes the checked entries on a background task. onCreate themes the views through
 * the resource factory. setEvent then wires the buttons and the select-all checkbox, and
 * setListView fills the static phoneList through showTypeList and binds a PhoneAdapter. Row
 * checkbox listeners, the select-all listener, onResume and the delete task all read and write the
 * same phoneList entries. The select-all checkbox's tag records whether a row listener caused its
 * last change, which decides whether unchecking it clears every row.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 통화 기록 삭제 화면
 */
public class PhoneDelete_Activity extends Activity {
	/**
	 * Source of themed drawables and colors, looked up by string name throughout onCreate and
	 * ViewWrapper.
	 */
	private ResourceFactory rFactory;
	private ImageView deleteIcon, cancelIcon;
	private LinearLayout lay_cancel, lay_delete, BG;
	private ListView lv_laste_search_list;
	private List<CallLogProjection> callLogList;
	private CallLogProjection callLogProjection;
	private Cursor phonesCursor = null;
	/**
	 * Row icons for the call types, loaded once in onCreate and picked per row in getView.
	 */
	private Drawable mDrawableIncoming;
	private Drawable mDrawableOutgoing;
	private Drawable mDrawableMissed;
	private Drawable mDrawableSMSIncoming;
	private Drawable mDrawableSMSOutgoing;
	
	
	/**
	 * These are static, so the list outlives a single instance. onCreate clears the select-all
	 * state of a newly opened screen and rebinds the adapter and the checkbox to the newest instance.
	 */
	private static PhoneAdapter phoneAdt;
	private static List<SK_PhoneData> phoneList;
	private static boolean isCheckAll = false;
	private static CheckBox cb_all_select;
	
	/**
	 * Shared scratch buffer that formatPhoneNumber clears and refills on every call, so its
	 * content is only meaningful until the next call.
	 */
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
    private static final int FORMATTING_TYPE_INVALID = -1;
    /**
     * Resolved lazily from the default locale on the first formatPhoneNumber call and kept for the
     * life of the process.
     */
    private static int sFormattingType = FORMATTING_TYPE_INVALID;
    
	/**
	 * Intent extra key; its int value picks the query in showTypeList: 0 uses only the
	 * manufacturer filter, 1 also appends Util.nationCallLogSql(), and any other value runs no
	 * query, leaving the list empty.
	 */
	public static final String PREV_SCENE = "prevScene";
	private int prevScene;
	private static final int INCOMING_SMS_TYPE = 13;
	private static final int OUTGOING_SMS_TYPE = 14;
	private static final int INCOMING_MMS_TYPE = 15;
	private static final int OUTGOING_MMS_TYPE = 16;
	
	/**
	 * Matched in getView alongside Calls.INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE, so these
	 * rows get the same three icons.
	 */
	private static final int INCOMING_PIC_CALL_TYPE = 6;
	private static final int OUTGOING_PIC_CALL_TYPE = 7;
	private static final int OUTGOING_PIC_CALL_MISSED_TYPE = 8;
	
	private static final int MOTO_INCOMING_SMS_TYPE = 4;
	private static final int MOTO_OUTGOING_SMS_TYPE = 5;
	
	private static final int LG_INCOMING_SMS_TYPE = 814;
	private static final int LG_OUTGOING_SMS_TYPE = 813;
	private static final int LG_INCOMING_MMS_TYPE = 820;
	private static final int LG_OUTGOING_MMS_TYPE = 819; 
	
	public static int eventCnt = 0;
	
	/**
	 * showTypeList reads this by index: 0 is the row id as a long, 1 the number, 2 the date as
	 * epoch milliseconds in text, 4 the type, so reordering the first five columns breaks those
	 * reads.
	 */
	static final String[] CALL_LOG_PROJECTION = new String[] {
		Calls._ID,
		Calls.NUMBER,
		Calls.DATE,
		Calls.DURATION,
		Calls.TYPE,
		Calls.CACHED_NAME,
		Calls.CACHED_NUMBER_TYPE,
		Calls.CACHED_NUMBER_LABEL,
		Calls.CACHED_NAME
	};

    /**
     * Only index 1, the display name, is read from lookup results.
     */
    static final String[] PHONES_PROJECTION = new String[] {
        PhoneLookup._ID,
        PhoneLookup.DISPLAY_NAME,
        PhoneLookup.TYPE,
        PhoneLookup.LABEL,
        PhoneLookup.NUMBER
    };

	static final String[] SMS_CALL_LOG_PROJECTION = new String[] {
		"RootID",
		"RegTime",
		"MainType",
		"MDN1st",
		"Display"
	};
	
	/**
	 * Keeps the same first five columns as CALL_LOG_PROJECTION so the index reads in showTypeList
	 * still hold; selected when Build.MANUFACTURER matches the string tested there.
	 */
	static final String[] CALL_LOG_PROJECTION_PANTECH = new String[] {
		Calls._ID,
		Calls.NUMBER,
		Calls.DATE,
		Calls.DURATION,
		Calls.TYPE,
		Calls.CACHED_NAME,
		Calls.CACHED_NUMBER_TYPE,
		Calls.CACHED_NUMBER_LABEL,
		Calls.CACHED_NAME,
		Calls.NEW,
		"type_ex"
	};

	/**
	 * Orders CallLogProjection entries by descending date text, compared with the default-locale
	 * Collator.
	 */
	private static final Comparator<CallLogProjection> myComparator = new Comparator<CallLogProjection>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(CallLogProjection object1, CallLogProjection object2) {
			// Note that this is a reverse comparison. 
			return collator.compare(object2.getDate(), object1.getDate());
		}
	};


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_phone_delete);
		rFactory = ResourceFactory.getInstance(PhoneDelete_Activity.this);
		// Bundle.getInt returns 0 when PREV_SCENE is absent, but the intent must carry an extras
		// bundle.
		prevScene = getIntent().getExtras().getInt(PREV_SCENE);
		// When the activity is recreated from saved state, the static flag survives, and onResume
		// then re-checks every row.
		if (savedInstanceState == null) isCheckAll = false;
		
		BG = (LinearLayout)findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);
		
		mDrawableIncoming = rFactory.getDrawable("list_call_01");
		mDrawableOutgoing = rFactory.getDrawable("list_call_02");
		mDrawableMissed = rFactory.getDrawable("list_call_03");
		mDrawableSMSIncoming = rFactory.getDrawable("list_sms_01");
		mDrawableSMSOutgoing = rFactory.getDrawable("list_sms_02");
		// 삭제 타이틀
		LinearLayout lay_latest_search_word_del_title = (LinearLayout)findViewById(R.id.lay_latest_search_word_del_title);
		lay_latest_search_word_del_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		TextView tv_latest_search_word_del_title = (TextView)findViewById(R.id.tv_latest_search_word_del_title);
		tv_latest_search_word_del_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_latest_search_word_del_title.setText(R.string.is_delete);
		// 전체 선택
		LinearLayout lay_all_select = (LinearLayout)findViewById(R.id.lay_all_select);
		lay_all_select.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		TextView tv_all_select = (TextView)findViewById(R.id.tv_all_select);
		tv_all_select.setTextColor(rFactory.getResourceColor("text_color"));
		tv_all_select.setText(R.string.all_select);
		cb_all_select = (CheckBox)findViewById(R.id.cb_all_select);
		cb_all_select.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
		cb_all_select.setEnabled(true);
		
		// 최근 검색어
		LinearLayout lay_laste_search_sub_title = (LinearLayout)findViewById(R.id.lay_laste_search_sub_title);
		lay_laste_search_sub_title.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		TextView tv_laste_search_sub_title = (TextView)findViewById(R.id.tv_laste_search_sub_title);
		tv_laste_search_sub_title.setText(R.string.laste_search);
		tv_laste_search_sub_title.setTextColor(rFactory.getResourceColor("sub_title_color"));
		
		// 삭제 버튼
		lay_delete = (LinearLayout)findViewById(R.id.lay_delete);
		lay_delete.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		deleteIcon = (ImageView)lay_delete.findViewById(R.id.img_icon);
		TextView saveText = (TextView)lay_delete.findViewById(R.id.tv_text);
		deleteIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		saveText.setText(R.string.is_delete);
		// 취소 버튼
		lay_cancel = (LinearLayout)findViewById(R.id.lay_cancel);
		lay_cancel.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		lv_laste_search_list = (ListView)findViewById(R.id.lv_laste_search_list);
		ImageView cancelIcon = (ImageView)lay_cancel.findViewById(R.id.img_icon);
		TextView cancelText = (TextView)lay_cancel.findViewById(R.id.tv_text);
		cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);
		
		// The listeners only touch phoneList and phoneAdt when fired, and setListView sets both
		// right after.
		setEvent();
		setListView();
	}
	
	/**
	 * 이벤트 설정
	 */
	private void setEvent() {
		// Each click runs a new CallLogDeleteAsync over whichever rows of phoneList are checked at
		// that moment.
		lay_delete.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				new CallLogDeleteAsync().execute();

			}
		});
		// Mirrors the press state onto the icon; on MOVE the highlight follows v.isPressed(), so
		// it drops when the finger slides off the button.
		lay_delete.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					deleteIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					deleteIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if(v.isPressed()){
						deleteIcon.setSelected(true);
					}else{
						deleteIcon.setSelected(false);
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own press tracking
				// and the click listener still run.
				return false;
			}
		});
		
		// Same highlight tracking as the delete button, guarded because this listener reads the
		// cancelIcon field.
		lay_cancel.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(cancelIcon != null) {
						cancelIcon.setSelected(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					if(cancelIcon != null) {
						cancelIcon.setSelected(false);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if(cancelIcon != null) {
						if(v.isPressed()){
							cancelIcon.setSelected(true);
						}else{
							cancelIcon.setSelected(false);
						}
					}
					break;
				}
				return false;
			}
		});
		lay_cancel.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		cb_all_select.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				Log.e("EEEEE", "CHECKED = "+isChecked);
				// Kept in the static flag so onResume can reapply a checked select-all to the
				// rows.
				isCheckAll = isChecked;
				if(isChecked == true) {
					for(int i=0; i < phoneList.size(); i++) {
						phoneList.get(i).isChecked = true;
					}
					// The listener already runs on the UI thread, so runOnUiThread runs this
					// refresh immediately.
					runOnUiThread(new Runnable(){public void run(){
						phoneAdt.notifyDataSetChanged();
					}});
					// Clears any tag a row listener set; setChecked with the box's current state
					// does not notify the listener again, so these calls do not recurse.
					cb_all_select.setTag(null);
					cb_all_select.setChecked(true);
				}else {
					cb_all_select.setChecked(false);
					// A null tag means the user unchecked the box, so every row is cleared. A
					// false tag means a row listener unchecked it; then the other rows keep their
					// state. Example: three rows all checked, the user unchecks row 2; the row
					// listener sets the tag to false and unchecks select-all, and this branch
					// leaves rows 1 and 3 checked.
					if(cb_all_select.getTag() == null) {	
						for(int i=0; i < phoneList.size(); i++) {
							phoneList.get(i).isChecked = false;
						}
						runOnUiThread(new Runnable(){public void run(){
							phoneAdt.notifyDataSetChanged();
						}});
						cb_all_select.setTag(null);
					}
				}
				
			}
		});
	}
	
	/**
	 * 전화목록 설정
	 */
	private void setListView() {
		// Created once per process; showTypeList clears and refills it each time the screen is
		// built.
		if(phoneList == null) {
			phoneList = new ArrayList<PhoneDelete_Activity.SK_PhoneData>();	
		}
		showTypeList();
		// A fresh adapter is created for each activity instance so that it inflates with this
		// instance's context and resources.
		phoneAdt = new PhoneAdapter(PhoneDelete_Activity.this);
		lv_laste_search_list.setAdapter(phoneAdt);
	}
	
	/**
	 * One list row: ID is the call-log _id used for deletion, TYPE is the raw type text parsed in
	 * getView, and isSeperator marks the first row of a date group whose label is seperatorText.
	 */
	private class SK_PhoneData {
		public long ID;
		public String NAME = null;
		public String DATE;
		public String NUMBER;
		public Boolean isChecked = false;
		public String TYPE;
		public Boolean isSeperator = false;
		public String seperatorText = "";
	}
	
	/**
	 * 통화 기록 리스트로 보여줌
	 */
	private void showTypeList() {
		Util.DevLog("showTypeList()");
		String mMonth = "";
		String mDay = "";
		String mHour = "";
		String mMinute = "";
		String mAMPM = "";
		Cursor phonesCursor = null;
		// Entries from an earlier screen are discarded before the query refills the list.
		phoneList.clear();
		
		// Stays null when no manufacturer condition applies or any of the checks throws, in which
		// case the query has no filter.
		String where = null;
		try {
			// 제조사별 통화 기록 필터 조건
			if(Util.isSAMSUNG()){
				if(Util.useMessageIdSAMSUNG(getApplicationContext())){
					where = " messageid is null";
				}
			}else if(Util.isLG()){
				if(Util.usePrefixLG(getApplicationContext())){
					where = " prefix is not null";
				}
			}else if(Util.isPENTACH()){
				if(Util.useMsgtypePENTACH(getApplicationContext())){
					where = " msgtype is null";
				}
			}
		}catch(Exception ex) { ex.printStackTrace();}
		try {
			switch(prevScene) {
			case 0:
				if(Build.MANUFACTURER.equals("PANTECH")){
					phonesCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION_PANTECH, where, null, CallLog.Calls.DEFAULT_SORT_ORDER);
				}else{
					phonesCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, where, null, CallLog.Calls.DEFAULT_SORT_ORDER);
				}
				break;
			case 1:
				if(Build.MANUFACTURER.equals("PANTECH")){
					// Joins the manufacturer filter and Util.nationCallLogSql() with AND, or uses
					// the latter alone when no filter was set.
					phonesCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION_PANTECH, (where == null ? "" : where+" AND ")+Util.nationCallLogSql(), null, CallLog.Calls.DEFAULT_SORT_ORDER);
				}else{
					phonesCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, (where == null ? "" : where+" AND ")+Util.nationCallLogSql(), null, CallLog.Calls.DEFAULT_SORT_ORDER);
				}
				break;
				
			}
		}catch(Exception ex) { ex.printStackTrace(); }
		// Loop over cursor and build the phone list.
		if (phonesCursor != null && phonesCursor.getCount() > 0) {
			// Rows arrive in CallLog.Calls.DEFAULT_SORT_ORDER, newest first, which the separator
			// logic below relies on because it only compares each row with the one before it.
			phonesCursor.moveToFirst();
			int cnt = 0;
			while (!phonesCursor.isAfterLast()) {
				cnt++;
				SK_PhoneData phoneData = new SK_PhoneData();
				phoneData.ID = phonesCursor.getLong(0);
				phoneData.NUMBER = phonesCursor.getString(1);
				phoneData.TYPE = phonesCursor.getString(4);
				try {
					// Looks up a contact name for the number through PhoneLookup's filter URI and
					// takes the first match; any failure here is swallowed, and NAME stays null,
					// so getView shows the number in its place.
					Cursor phonesFilterCursor = null;
					switch(prevScene) {
					case 0:
						phonesFilterCursor = getContentResolver().query(
								Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneData.NUMBER)), 	
								PHONES_PROJECTION, null, null, null);
						break;
					case 1:
						phonesFilterCursor = getContentResolver().query(
								Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneData.NUMBER)), 	
				                PHONES_PROJECTION, Util.nationOtherSql(), null, null);
						break;

					}
	                if(phonesFilterCursor.moveToFirst()) {
	                	phoneData.NAME = phonesFilterCursor.getString(1); 
	                	
	                }
	                phonesFilterCursor.close();
				}catch(Exception ex) {}
				
				// 번호정보 없음
				if(phoneData.NUMBER.equals("-1")) {
					// getView compares NUMBER with this exact text to hide the number line, so the
					// two strings must stay identical.
					phoneData.NUMBER = "번호 정보 없음";
				} else {
					// Formatted according to the default locale's numbering convention.
					phoneData.NUMBER = formatPhoneNumber(phoneData.NUMBER);
				}
                
				//날짜 포맷설정
				Calendar todayCalendar = Calendar.getInstance();
	        	// Rolling today back one day crosses month boundaries; on 1 March this yields the
	        	// last day of February.
	        	Calendar yesterdayCalendar = Calendar.getInstance();
	        	yesterdayCalendar.add(Calendar.DATE, -1);
 				Calendar calendar = Calendar.getInstance();
 				// The DATE column is epoch milliseconds, read as text and parsed back to a long.
 				calendar.setTime(new Date(Long.parseLong(phonesCursor.getString(2))));

 				//오늘 날짜 체크
	    		if(todayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
	    				&& todayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)){
	    			// Today's entries are matched on day of month and month only.
	    			phoneData.seperatorText = getApplicationContext().getResources().getString(R.string.today);
	    			//seperator
 		    		try {
 		    			// A row starts a group when it is the first in the list or its label
 		    			// differs from the previous row's. Example: labels today, today, yesterday
 		    			// give separators on rows 1 and 3.
 		    			if(phoneList.size() == 0) {
 		    				phoneData.isSeperator = true;
		    			}else if(!phoneList.get(phoneList.size() - 1).seperatorText
		    					.equals(phoneData.seperatorText)){
		    				phoneData.isSeperator = true;
		    			}
 		    		}catch(Exception ex) {}
 		        }else if(yesterdayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
 		        		&& yesterdayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)){
 		        	phoneData.seperatorText = getApplicationContext().getResources().getString(R.string.last_dat);
 		        	
 		        	//seperator
 		    		try {
 		    			if(phoneList.size() == 0) {
 		    				phoneData.isSeperator = true;
		    			}else if(!phoneList.get(phoneList.size() - 1).seperatorText
		    					.equals(phoneData.seperatorText)){
		    				phoneData.isSeperator = true;
		    			}
 		    		}catch(Exception ex) {}
 		        }else {
 		        	// Calendar months are zero-based, hence the +1. Example: 5 March has MONTH 2,
 		        	// giving "3" plus the month suffix, a space, then "5" plus the day suffix.
 		        	phoneData.seperatorText = (calendar.get(Calendar.MONTH)+1)+getApplicationContext().getResources().getString(R.string.month)+" "
 		        			+ calendar.get(Calendar.DAY_OF_MONTH)+getApplicationContext().getResources().getString(R.string.day);
 		        	
 		        	//seperator
 		    		try {
 		    			if(phoneList.size() == 0) {
 		    				phoneData.isSeperator = true;
		    			}else if(!phoneList.get(phoneList.size() - 1).seperatorText
		    					.equals(phoneData.seperatorText)){
		    				phoneData.isSeperator = true;
		    			}
 		    		}catch(Exception ex) {}
 		        }
		
	    		// Zero-pads month and day to two digits, so March becomes "03".
	    		if(calendar.get(Calendar.MONTH) + 1 < 10) {
					mMonth = "0"+(calendar.get(Calendar.MONTH) + 1);
				}else {
					mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
				}
				
				if(calendar.get(Calendar.DATE) < 10) {
					mDay = "0"+calendar.get(Calendar.DATE);
				}else {
					mDay = String.valueOf(calendar.get(Calendar.DATE));
				}
				
				//오전 / 오후
				if(calendar.get(Calendar.AM_PM) == 0) {
					mAMPM = getApplicationContext().getResources().getString(R.string.am);
				}else if(calendar.get(Calendar.AM_PM) == 1) {
					mAMPM = getApplicationContext().getResources().getString(R.string.pm);
				}
				
				// Calendar.HOUR is the 12-hour field running 0 to 11, so noon and midnight both
				// show as "00".
				if(calendar.get(Calendar.HOUR) < 10) {
					mHour = "0"+calendar.get(Calendar.HOUR);
				}else {
					mHour = String.valueOf(calendar.get(Calendar.HOUR));
				}
				
				if(calendar.get(Calendar.MINUTE) < 10) {
					mMinute = "0"+calendar.get(Calendar.MINUTE);
				}else {
					mMinute = String.valueOf(calendar.get(Calendar.MINUTE));
				}
					
				// Example: 14:05 on 5 March has AM_PM 1 and HOUR 2, giving "03/05", the pm label,
				// then "02:05".
				String dateString = ""+mMonth
										+"/"
	    			        				+mDay
    			        				+" "
    			        				+mAMPM
    			        				+" "
    			        				+mHour
    			        				+":"
    			        				+mMinute;
    			            	
				phoneData.DATE = dateString;
				
				phoneList.add(phoneData);
            	phonesCursor.moveToNext();
		    }
		    phonesCursor.close();
	            
		}
	}
	
	private class PhoneAdapter extends BaseAdapter {
		
		private ViewWrapper wrapper;
		private LayoutInflater vi;
		private SharedPreferences pref;
		private int themeCode;
		
        /**
         * Reads the saved theme code from the "PrefSpace" preferences, defaulting to 0, and gets
         * the inflater for row views.
         */
        public PhoneAdapter(Context mContext) {
            pref = mContext.getSharedPreferences("PrefSpace", MODE_PRIVATE);
            themeCode = pref.getInt("theme", 0);
            
        	vi = (LayoutInflater) mContext.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public int getCount() {
        	return phoneList.size();
        }

        public Object getItem(int position) {
        	return phoneList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
        	View v = convertView;	
        	// A recycled view brings its ViewWrapper in its tag; the adapter's wrapper field is
        	// reassigned on every call.
        	if (v == null) {
        		v = vi.inflate(R.layout.row_contact_delete, null);
        		wrapper = new ViewWrapper(v);
        		v.setTag(wrapper);
        	}else {
        		wrapper = (ViewWrapper) v.getTag();
        	}
        	
 	    	// The header is hidden explicitly because a recycled view may still show one from its
 	    	// previous row.
 	    	if(phoneList.get(position).isSeperator) {
 	    		wrapper.getSeperate().setVisibility(View.VISIBLE);
 	    		wrapper.getSeperateTxt().setText(phoneList.get(position).seperatorText);
 	    	}else {
 	    		wrapper.getSeperate().setVisibility(View.GONE);
 	    	}
 	    	
    		// An empty name falls back to showing the number in the name slot.
    		String nameText = Utils.getStr(phoneList.get(position).NAME);
    		Log.e("", "nameText = "+nameText);
        	if(!nameText.equals("")){
				wrapper.getNameView().setText(nameText);
        	} else {
        		wrapper.getNameView().setText(phoneList.get(position).NUMBER);
        	}
        	
        	// The second line shows the number only when a name took the first line and a real
        	// number exists, so the number never appears twice.
        	if(!phoneList.get(position).NUMBER.equals("번호 정보 없음") && !nameText.equals("")) {
        		wrapper.getNumberView().setText(phoneList.get(position).NUMBER);
        	} else {
        		wrapper.getNumberView().setText("");
        	}
        	
			wrapper.getDateView().setText(phoneList.get(position).DATE); 
			// TYPE holds the numeric call type as text; every unmatched type gets the missed-call
			// icon.
			int type = Integer.parseInt(phoneList.get(position).TYPE);
			switch(type) {
				case Calls.INCOMING_TYPE:
				case INCOMING_PIC_CALL_TYPE:
					wrapper.getContactImage().setImageDrawable(mDrawableIncoming);
					break;
				case Calls.OUTGOING_TYPE:
				case OUTGOING_PIC_CALL_TYPE:
					wrapper.getContactImage().setImageDrawable(mDrawableOutgoing);
					break;
				case Calls.MISSED_TYPE:
				case OUTGOING_PIC_CALL_MISSED_TYPE:
					wrapper.getContactImage().setImageDrawable(mDrawableMissed);
					break;
				default:
					wrapper.getContactImage().setImageDrawable(mDrawableMissed);
					break;
			}
     	    	
			// The listener is replaced before setChecked below so that a recycled checkbox reports
			// to this position, not its previous one; setChecked fires it only when the state
			// changes, writing the same value back to the model.
			wrapper.getDelCheck().setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					phoneList.get(position).isChecked = isChecked;
					
					int checkNum = 0;
					// The false tag tells the select-all listener to uncheck only itself and leave
					// the other rows checked.
					if(isChecked == false) {
						if(cb_all_select.isChecked()) {
							cb_all_select.setTag(false);
							cb_all_select.setChecked(false);
						}
					}
					if(isChecked == true) {
						// With select-all already checked every row is checked, so no count is
						// needed.
						if(cb_all_select.isChecked()) {
							return;
						}
						for(int i=0; i < phoneList.size(); i++) {
							if(phoneList.get(i).isChecked == true) {
								checkNum++;
							}
						}
						
						// Example: with three rows, checking the last unchecked one brings
						// checkNum to 3, so select-all gets a true tag and is checked; its
						// listener then marks all rows checked and resets the tag to null.
						if(checkNum == phoneList.size()) {
							cb_all_select.setTag(true);
							cb_all_select.setChecked(true);
						}
					}
				}
			});
			
			// The checkbox is driven from the model so recycled views show each row's own state.
			if(phoneList.get(position).isChecked == true) {
				wrapper.getDelCheck().setChecked(true);
			}else {
				wrapper.getDelCheck().setChecked(false);
			}

        	return v; 
    	}
    }

	/**
	 * Holds one row view's children, looking each up on first use and applying theme colors and
	 * drawables only at that point.
	 */
	private class ViewWrapper {
	 	View base = null;
	 	View seperate = null;
	    TextView seperateTxt = null;
	 	TextView nameView = null;
		TextView numberView = null;
		TextView dateView = null;
		ImageView iconView = null;
		CheckBox delCheck = null;
		LinearLayout row = null;
		
	 	private ViewWrapper(View base) {
	        this.base = base;
	        // row is always null here, so every new wrapper finds and themes the row background
	        // once.
	        if(row == null) {
	            row = (LinearLayout) base.findViewById(R.id.row);
	            row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
	        }
	    }
	 	
	 	public View getSeperate() {
	 		if(seperate == null) {
	 			seperate = (View) base.findViewById(R.id.seperate);
	 		}
	 		return seperate;
	 	}
	 	
	 	public TextView getSeperateTxt() {
	 		if(seperateTxt == null) {
	 			seperateTxt = (TextView) base.findViewById(R.id.seperatorTXT);
	 		}
	 		return seperateTxt;
	 	}
	 	
	 	public TextView getNameView() {
	 		if(nameView == null) {
	 			nameView = (TextView) base.findViewById(R.id.contact_name);
	 			nameView.setTextColor(rFactory.getResourceColor("list_text_big_color"));
	 		}
	 		return nameView;
	 	}

	    public TextView getNumberView() {
 			if(numberView == null) {
 				numberView = (TextView) base.findViewById(R.id.contact_number);
 				numberView.setTextColor(rFactory.getResourceColor("list_text_small_color"));
	 		}
	 		return numberView;
 		}

	    public TextView getDateView() {
	     	if(dateView == null) {
	     		dateView = (TextView) base.findViewById(R.id.contact_date);
	     		dateView.setTextColor(rFactory.getResourceColor("list_text_small_color"));
	     	}
	     	return dateView;
	    }

	 	public ImageView getContactImage() {
	     	if(iconView == null) {
	     		iconView = (ImageView) base.findViewById(R.id.contact_image);
	     	}
	     	return iconView;
	    }
	
	 	public CheckBox getDelCheck() {
	 		if(delCheck == null) {
	 			delCheck = (CheckBox) base.findViewById(R.id.delCheck);
	 			delCheck.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
	 		}
	 		return delCheck;
		}
	}
	
	/**
	 * Shows a non-cancelable indeterminate dialog, deletes checked rows off the UI thread, then
	 * reports on the UI thread and closes the screen only if something was deleted.
	 */
	class CallLogDeleteAsync extends AsyncTask<Void, Void, Void>{
		int itemCount = 0;
		ProgressDialog progressDial = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDial = ProgressDialog.show(PhoneDelete_Activity.this, "", getResources().getString(R.string.call_log_remove), true, false);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			for(int i = 0; i < phoneList.size(); i++){
				if(phoneList.get(i).isChecked == true){
					// One delete per checked row, selected by its numeric _id; each delete also
					// sets PhoneCallLog.PhoneLogSuccess to false.
					getContentResolver().delete(Calls.CONTENT_URI, "_id = "+phoneList.get(i).ID, null);
					PhoneCallLog.PhoneLogSuccess = false;
					Log.e("PhoneDelete_Activity", "phoneList.get(i).ID: "+phoneList.get(i).ID);
					itemCount++;
				}
				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(progressDial != null){
				progressDial.dismiss();
			}
			// With nothing checked the screen stays open so the user can select rows.
			if(itemCount > 0){
				Toast.makeText(PhoneDelete_Activity.this, R.string.delete_log_toast, Toast.LENGTH_SHORT).show();
				finish();
			}else {
				Toast.makeText(PhoneDelete_Activity.this, getApplicationContext().getResources().getString(R.string.checked_nothinge), Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Holds call-log columns as text; myComparator orders these by date.
	 */
	private class CallLogProjection {
		String id;
		String number;
		String date;
		String duration;
		String type;
		String cachedName;
		String cachedNumberType;
		String cachedNumberLabel;
		String _new;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getDuration() {
			return duration;
		}
		public void setDuration(String duration) {
			this.duration = duration;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getCachedName() {
			return cachedName;
		}
		public void setCachedName(String cachedName) {
			this.cachedName = cachedName;
		}
		public String getCachedNumberType() {
			return cachedNumberType;
		}
		public void setCachedNumberType(String cachedNumberType) {
			this.cachedNumberType = cachedNumberType;
		}
		public String getCachedNumberLabel() {
			return cachedNumberLabel;
		}
		public void setCachedNumberLabel(String cachedNumberLabel) {
			this.cachedNumberLabel = cachedNumberLabel;
		}

		public String get_new() {
			return _new;
		}
		public void set_new(String _new) {
			this._new = _new;
		}
	}
	
	/**
	 * Returns "" for null or empty input, otherwise formats a copy in the shared buffer and
	 * returns its text.
	 */
	private String formatPhoneNumber(String str) {
		if(TextUtils.isEmpty(str)){
	        return "";
	    }

	    if (sFormattingType == FORMATTING_TYPE_INVALID) {
	        sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
	    }
	    sEditable.clear();
	    sEditable.append(str);
	    // Formats the buffer in place with the cached locale format type.
	    PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
	    return sEditable.toString();
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Reapplies a checked select-all whenever the screen resumes; setChecked(true) on an
    	// already checked box does not refire its listener.
    	if(isCheckAll == true) {
			for(int i=0; i < phoneList.size(); i++) {
				phoneList.get(i).isChecked = true;
			}
			runOnUiThread(new Runnable(){public void run(){
				phoneAdt.notifyDataSetChanged();
			}});
			cb_all_select.setTag(null);
			cb_all_select.setChecked(true);
		}
    }
}
