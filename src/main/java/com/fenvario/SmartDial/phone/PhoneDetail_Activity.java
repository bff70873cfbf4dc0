/*
 * Shows the call history for one caller in a list. onCreate reads the caller name from the
 * launching intent. Each onResume binds the views and the add-contact click handler, rebuilds the
 * row list from a call-log query, and installs a new PhoneDetailAdapter over that list. The
 * query's selection gets at most one extra clause chosen by Util's device checks. Numbers are
 * formatted with a format type for the default locale that is cached in static fields shared by
 * all instances, and openPhoto reads a contact's photo bytes on request.
 */
package com.fenvario.SmartDial.phone;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PhoneDetail_Activity extends ListActivity {
	/**
	 * getPhoneLog reads this projection by position (1 number, 2 date, 3 duration, 4 type), so
	 * reordering the first five columns changes which value each PhoneDetail field gets; the
	 * remaining columns are fetched but not read.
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
		CallLog.Calls.CACHED_NAME
	};
	
	/**
	 * Holds one cursor row's raw strings until they are passed to the PhoneDetail constructor in
	 * date, duration, number, type order.
	 */
	private class SK_PhoneData {
		public String NUMBER;
		public String DATE;
		public String DURATION;
		public String TYPE;
	};
	
    static final String[] PHONES_PROJECTION = new String[] {
        "_id", "display_name", "type", "label", "number"
    };

	/**
	 * The adapter wraps this same list; initView replaces it and getPhoneLog fills it on every
	 * resume.
	 */
	private ArrayList<PhoneDetail> m_lstPhoneDetail;
	private PhoneDetailAdapter m_adtPhoneDetail;
	
	private String getName;
	private String getNumber;

	private Button phone_add;
	private LinearLayout BG;
	
	private static final int FORMATTING_TYPE_INVALID = -1;
	/**
	 * The scratch buffer and the cached format type are static, so every instance shares them and
	 * the locale is looked up only once per process, not again if it later changes.
	 */
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	private static int sFormattingType = FORMATTING_TYPE_INVALID;
	
	private ResourceFactory rFactory;	
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.phone_detail);      
        
        // The launching intent must carry extras or this throws; a missing "NAME" leaves getName
        // null, which initView treats as a caller with no contact name.
        getName = getIntent().getExtras().getString("NAME");
        
        rFactory = ResourceFactory.getInstance(this);

	    Util.DevLog("getName = " + getName);
	    Util.DevLog("getNumber = " + getNumber);

	}
	
	@Override
    protected void onResume() {
		super.onResume();
		Log.i("phoneDetail_Activity", "detail 2");
		// Order matters: initView creates the empty list, getPhoneLog fills it, and only then does
		// initListView wrap it in the adapter.
		initView();
		initEvent();
		getPhoneLog();
		initListView();
		
	}
	
	private void initListView(){
		m_adtPhoneDetail = new PhoneDetailAdapter(this, R.layout.row_phone_detail, m_lstPhoneDetail);	
		
		setListAdapter(m_adtPhoneDetail);
	}
	
	private void initView(){
		phone_add = (Button)findViewById(R.id.phone_add);

		TextView tvTitle = (TextView)findViewById(R.id.detail_title);
		tvTitle.setTextColor(rFactory.getResourceColor("title_color"));
		
		// A known name becomes the title and hides the add-contact button; otherwise the title is
		// one of two fixed Korean labels, the first used for the "-1" number that getPhoneLog maps
		// to the same label.
		if(getName != null){
			phone_add.setVisibility(View.INVISIBLE);
			tvTitle.setText(getName);
		}
		else
		{
			if("-1".equals(getNumber))
				tvTitle.setText("번호 정보 없음");
			else
				tvTitle.setText("알수 없는 번호");
		}
		
		// A new list on each resume keeps rows from an earlier resume from being appended a second
		// time.
		m_lstPhoneDetail = new ArrayList<PhoneDetail>();
		
		
		BG = (LinearLayout)findViewById(R.id.bg);
        Util.setBackgroundTheme(getApplicationContext(), BG);

	   // 백그라운드/글씨색에 연결하여 값을 가지고온다 
	}
     
	private void initEvent(){
		

		phone_add.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view){
	  			Intent newIntent = new Intent(Intent.ACTION_INSERT,
			     	                                 ContactsContract.Contacts.CONTENT_URI);
			     	    // "phone" is the extra key the contacts insert action reads a phone number
			     	    // from.
			     	    newIntent.putExtra("phone", getNumber);

			     	    startActivity(newIntent);			
        	}
        });
		
		
	}
	

	
    /**
     * Returns "" for null or empty input; otherwise formats with the cached type, e.g.
     * "2125551234" under the North American type becomes "212-555-1234".
     */
    private String formatPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        
        if (sFormattingType == FORMATTING_TYPE_INVALID) {
            sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
        }

        // The builder is shared, so it must be cleared first or the previous number would stay in
        // front of the new one.
        sEditable.clear();
        sEditable.append(number);
        PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
        return sEditable.toString();
    }
    
	private void getPhoneLog()
	{
        // Matches rows whose cached name or number equals the given value; sqlEscapeString quotes
        // the value and doubles inner quotes, so O'Neil becomes 'O''Neil'.
        String selection2 = "(name = " + DatabaseUtils.sqlEscapeString(String.valueOf(getName))
        		+ " OR number = " + DatabaseUtils.sqlEscapeString(String.valueOf(getNumber)) + ")";
        try
        {
        	// At most one vendor branch applies; if a device check throws, the trace is printed
        	// and the base selection is used unchanged.
        	if(Util.isSAMSUNG() == true)
        	{
	        	if(Util.useMessageIdSAMSUNG(getApplicationContext()) == true)
	        	{
	        		selection2 = selection2 + "and messageid is null";
	        	}
        	}
        	else if(Util.isLG() == true)
        	{
	        	if(Util.usePrefixLG(getApplicationContext()) == true)
	        	{
	        		selection2 = selection2 + "and prefix is not null";
	        	}
        	}        	
        	else if(Util.isPENTACH() == true)
        	{
        		if(Util.useMsgtypePENTACH(getApplicationContext()) == true)
	        	{
        			selection2 = selection2 + "and msgtype is null";
        		}
        	}
        }catch(Exception e){e.printStackTrace();}   
        Log.e("", "where = " + selection2);
        try
        {
        	// Sorted newest first, so the list shows the most recent call at the top.
        	@SuppressWarnings("deprecation")
    		Cursor phonesCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, 
    				CALL_LOG_PROJECTION, selection2, null, 
    				CallLog.Calls.DATE + " DESC");
        	
			if (phonesCursor != null)
	    	{
	    		int count = phonesCursor.getCount();
	    		// An empty result adds no rows and leaves an empty list for the adapter.
	    		if(count > 0)
	    		{
	    			phonesCursor.moveToFirst();
	    			while(!phonesCursor.isAfterLast())
	    			{
	    				SK_PhoneData phoneDate = new SK_PhoneData();
	    				
	    				phoneDate.NUMBER	= phonesCursor.getString(1);
	    				phoneDate.DATE		= phonesCursor.getString(2);
	    				phoneDate.DURATION	= phonesCursor.getString(3);
	    				phoneDate.TYPE		= phonesCursor.getString(4);
	    				
	    		        // The call log's "-1" number becomes the Korean no-number label; every
	    		        // other number is passed through formatPhoneNumber.
	    		        if (phoneDate.NUMBER.equals("-1"))
	    		        {
	    		        	phoneDate.NUMBER = "번호 정보 없음";
	    		        }
	    		        else
	    		        {
	    		        	phoneDate.NUMBER = formatPhoneNumber(phoneDate.NUMBER);
	    		        }
	    		        
	    				PhoneDetail phoneDetail = new PhoneDetail(phoneDate.DATE, phoneDate.DURATION, phoneDate.NUMBER, phoneDate.TYPE);
	    				m_lstPhoneDetail.add(phoneDetail);
	    				phonesCursor.moveToNext();
	    			}
	    			phonesCursor.close();
	    		}	
	    	}
		}
		catch(Exception ex)
		{
			// Any query or read failure is reported under PhoneMain_Activity's class name; rows
			// added before the failure stay in the list.
			Util.Exception(ex, PhoneMain_Activity.class.getCanonicalName());
		}
	}
	

    /**
     * Reads the PHOTO blob from the contact's photo directory (contacts/<id>/photo) and wraps it
     * in a stream; returns null when there is no cursor, no row or no blob, or when the query
     * throws, and the finally block closes the cursor on every path.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        try
        {
            Cursor cursor = this.getContentResolver().query(photoUri,
                    new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        return new ByteArrayInputStream(data);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        catch(Exception e) {
        }
		
        return null;
    }


	@Override public boolean onCreateOptionsMenu(Menu menu){

			Resources r = getResources();
			
			// Adds a single item with id 0, labelled by the call_log_remove string and given the
			// popup delete icon.
			menu.add(0, 0, 0, this.getApplicationContext().getResources().getString(R.string.call_log_remove)).setIcon(r.getDrawable(R.drawable.sel_menu_popup_calldelete));	
			
	   return super.onCreateOptionsMenu(menu);	
	}   


}
