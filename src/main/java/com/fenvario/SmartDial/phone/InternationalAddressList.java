/*
 * Lets the user pick a phone number from the device contacts: rows of the Phone data table that
 * pass Util.nationContactSql(), sorted by display name, are shown through AddressBookAdapter, and
 * tapping a row's add button returns that row's number to the caller and closes the screen.
 * onResume rebuilds the whole screen through setTheme, which inflates the layout, finds views,
 * creates the Handler, runs the first query and attaches the search listener, in that order.
 * Typing in the search field restarts a 500 ms timer. When it fires, a where clause matching
 * Korean initial consonants or a name substring is queried off the main thread, and the Handler
 * swaps the new cursor in and refreshes the list. addressmainCursor and totalDataSize are the
 * shared state the adapter reads, and every assignment replaces both together.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class InternationalAddressList extends Activity  {
	/**
	 * Key of the result extra that carries the picked number, the Phone.DATA1 value of the chosen
	 * row.
	 */
	public static final String SMS_NUMBER = "smsNumber";

	private Handler mHandler;
	private ProgressBar mProgressBar;
	private ListView mListView;
	private TextWatcher textWatcher;
	private EditText searchText;
	private LinearLayout BG;
	private ResourceFactory rFactory;
	private AddressBookAdapter addressADT;
	/**
	 * Cursor over the Phone rows now listed; the adapter reads rows by moving this cursor, so its
	 * position is not stable between calls.
	 */
	private Cursor addressmainCursor;
	private ArrayList<String> chosungSearchWhereList;
	/**
	 * Row count the adapter reports; it is set from the cursor's count whenever the cursor is
	 * replaced, so the two stay in step.
	 */
	private int totalDataSize = 0;
	/**
	 * Where clause text for the initial-consonant search, rebuilt from empty by each timer run;
	 * every group in it ends with " OR " so the name substring test can be appended last.
	 */
	private String chosungSearchWhere = "";
	/**
	 * Last search text acted on; a watcher callback carrying the same text is ignored.
	 */
	private String beforeText = "";
	public static int eventCnt = 0;
	/**
	 * Static, so the pending search timer is shared by every instance of this screen; each new
	 * search, and each change to empty text, cancels it first, which gives the 500 ms debounce.
	 */
	public static Timer keytextTimer = null;
	public static TimerTask keytextTimerTask = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is not set here; onResume builds the screen each time the activity comes to
        // the front.
        super.onCreate(savedInstanceState);
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
    	chosungSearchWhereList = new ArrayList<String>();
    	// The list is created before setTheme, so it already exists when any search can be
    	// scheduled.
    	setTheme();
		mListView.requestFocus();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    /**
     * Order matters: setInit finds the search field, setListView finds the list and attaches the
     * adapter, and setEvent then attaches listeners to both, so calling setEvent earlier would
     * reach null views.
     */
    private void setTheme(){
		SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		int theme = pref.getInt("theme", 0);
		
		setContentView(R.layout.international_address_list);
		
		setInit();
		setHandler();
		setListView();
		setEvent();
    }
	
	private void setHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				Bundle b = msg.getData();
				boolean totalSize = b.getBoolean("TotalSize");
				boolean bSuccess = b.getBoolean("Success");
				boolean bChoSungSearch = b.getBoolean("ChoSungSearch");

				if(bSuccess){
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				
				if(bChoSungSearch){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addressADT.notifyDataSetChanged();
						}
					});
				}
			}
		};
	}
	private void setInit(){
		rFactory = ResourceFactory.getInstance(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_small);
		searchText = (EditText) findViewById(R.id.searchText);
		BG = (LinearLayout)findViewById(R.id.bg);
		
		Util.setBackgroundTheme(getApplicationContext(), BG);
	}
	
	@SuppressWarnings("deprecation")
	private void setListView(){
		Uri addressUri = null;
		addressUri = Phone.CONTENT_URI;
		String strSql = Util.nationContactSql();
		// managedQuery ties the cursor to the activity lifecycle; the full list uses the same
		// filter and display-name ordering as every search, so section headers follow that sort.
		addressmainCursor = managedQuery(addressUri, null, strSql, (String[])null, Phone.DISPLAY_NAME);
		totalDataSize = addressmainCursor.getCount();
		mListView = (ListView) findViewById(R.id.listView);
		addressADT = new AddressBookAdapter();
		mListView.setAdapter(addressADT);
	}
	
	private void setEvent(){

		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction(); 
				switch (action){
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return false;
			}
		});
		
		Util.DevLog("addTextChangedListener");
		// The watcher is created once per instance and reused on later resumes; removing it before
		// adding keeps it from being registered twice on the same field.
		if(textWatcher == null){
			textWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					// Skips callbacks whose text equals the last text handled, so setting
					// identical text again does not restart a search.
					if(beforeText.equals(s.toString()) == false){
						beforeText = s.toString();
						Util.DevLog("onTextChanged = " + s.toString());
						String szTemp = s.toString();
						// A pending search is cancelled first, so a search for older text cannot
						// land after the list was reset for empty text.
						if(keytextTimer != null){
							keytextTimer.cancel();
							keytextTimer = null;
							keytextTimerTask = null;
						}
						
						// Empty text reloads the full list at once on the main thread, with no
						// delay.
						if(szTemp.length() == 0){

							Uri addressUri = null;

							addressUri = Phone.CONTENT_URI;
							String strSql = Util.nationContactSql();
							addressmainCursor = managedQuery(addressUri, null, strSql, (String[])null, Phone.DISPLAY_NAME);
							totalDataSize = addressmainCursor.getCount();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									addressADT.notifyDataSetChanged();
								}
							});
						}else{
							setChoSungSearch(szTemp);
						}
					}
				}
			};
		}
		
		searchText.removeTextChangedListener(textWatcher);
		searchText.addTextChangedListener(textWatcher);
	}

	/**
	 * Schedules one search 500 ms after the latest keystroke. The task builds a clause in which
	 * each typed Hangul initial consonant must fall in its syllable range at a matching position
	 * of display_name, tried at 20 starting offsets. It ORs those groups with a plain substring
	 * match, queries the contacts and hands the cursor to the main thread.
	 */
	private void setChoSungSearch(final String inputed) {
		try {
			if(keytextTimer != null){
				keytextTimer.cancel();
				keytextTimer = null;
				keytextTimerTask = null;
			}

			keytextTimer = new Timer();
			keytextTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						Util.DevLog("keytextTimerTask Run()");
						chosungSearchWhere = "";
						// Substring test on the whole typed text; single quotes are doubled so the
						// text stays inside the SQL string literal.
						String numberSearchWhere = "(display_name LIKE '%%" + inputed.toString().replace("'", "''") + "%%')";
						chosungSearchWhereList.clear();
						// Offset j shifts the whole pattern along the name: character i of the
						// input is tested at position i+j, for j from 0 to 19.
						for (int j = 0; j < 20; j++) {
							// each typed initial consonant matches the range of Hangul syllables starting with it
							for (int i = 1; i < inputed.length()+1; i++) {
								// Characters that are not among the listed consonants add no
								// condition but still advance i, so for input "aㄱ" only position
								// 2+j is tested.
								String chosung = inputed.substring(i - 1, i);

								if (chosung.equals("ㄱ")) {
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '가' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '깋' ))");
								} else if (chosung.equals("ㄴ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '나' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '닣' ))");
								} else if (chosung.equals("ㄷ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '다' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '딯' ))");
								} else if (chosung.equals("ㄹ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '라' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '맇' ))");
								} else if (chosung.equals("ㅁ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '마' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '밓' ))");
								} else if (chosung.equals("ㅂ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '바' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '빟' ))");
								} else if (chosung.equals("ㅅ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '사' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '싷' ))");
								} else if (chosung.equals("ㅇ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '아' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '잏' ))");
								} else if (chosung.equals("ㅈ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '자' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '짛' ))");
								} else if (chosung.equals("ㅊ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '차' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '칳' ))");
								} else if (chosung.equals("ㅋ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '카' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '킿' ))");
								} else if (chosung.equals("ㅌ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '타' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '팋' ))");
								} else if (chosung.equals("ㅍ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '파' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '핗' ))");
								} else if (chosung.equals("ㅎ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '하' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '힣' ))");
								} else if (chosung.equals("ㅃ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '빠' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '삫' ))");
								} else if (chosung.equals("ㅉ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '짜' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '찧' ))");
								} else if (chosung.equals("ㄸ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '따' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '띻' ))");
								} else if (chosung.equals("ㄲ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '까' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '낗' ))");
								} else if (chosung.equals("ㅆ")){
									chosungSearchWhereList.add("(( SUBSTR(display_name," + (i + j) + "," + (i + j) + ") >= '싸' and SUBSTR(display_name," + (i + j) + "," + (i + j) + ") <= '앃' ))");
								}
							}
							// Conditions from one offset are ANDed inside parentheses: input "ㄱㄴ"
							// at j=1 gives "(c2 AND c3) OR ", and a single condition becomes "(c)
							// OR ". With no consonant typed, nothing is added.
							for (int i = 0; i < chosungSearchWhereList.size(); i++) {
								if (chosungSearchWhereList.size() == 1) {
									chosungSearchWhere = chosungSearchWhere
											+ "(" + chosungSearchWhereList.get(i) + ") OR ";
								} else {
									if (i == 0) {
										chosungSearchWhere = chosungSearchWhere + "(";
										chosungSearchWhere = chosungSearchWhere + chosungSearchWhereList.get(i);
									} else {
										chosungSearchWhere = chosungSearchWhere + " AND " + chosungSearchWhereList.get(i);
									}
									if (i == chosungSearchWhereList.size() - 1) {
										chosungSearchWhere = chosungSearchWhere + ") OR ";
									}
								}
							}
							// Cleared so the next offset starts its own group.
							chosungSearchWhereList.clear();
						}
						Uri addressUri = null;

						addressUri = Phone.CONTENT_URI;
						
						try {
							// Final shape is filter AND (group0 OR group1 ... OR substring test);
							// input without consonants reduces it to filter AND substring test.
							String where = Util.nationContactSql() + " AND (" + chosungSearchWhere + numberSearchWhere + ")";
							// Queries on the timer thread. The result cursor and its count replace
							// the shared fields on the main thread, before the Handler message
							// triggers the adapter refresh.
							final Cursor searchCursor = getContentResolver().query(addressUri, null, where, null, Phone.DISPLAY_NAME);
							final int searchSize = searchCursor.getCount();
							mHandler.post(new Runnable() {
								public void run() {
									// The cursor it replaces is closed (a managed one is let go first).
									stopManagingCursor(addressmainCursor);
									addressmainCursor.close();
									addressmainCursor = searchCursor;
									totalDataSize = searchSize;
								}
							});
							Message msgBack = mHandler.obtainMessage();
							Bundle bBack = new Bundle();
							bBack.putBoolean("ChoSungSearch", true);
							msgBack.setData(bBack);
							mHandler.sendMessage(msgBack);
						} catch (Exception e) {
							// A failed query posts neither the swap nor the refresh, so the
							// previous list stays on screen.
							Util.Exception(e, this.getClass().getName());
						}
					} catch (Exception e) {
						Util.Exception(e, this.getClass().getName());
					}
				}
			};
			// Runs once, 500 ms from now, on the timer's own thread; a later keystroke cancels it
			// if it has not yet fired.
			keytextTimer.schedule(keytextTimerTask, 500);
		} catch (Exception e) {
			Util.Exception(e, this.getClass().getName());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the current cursor and cancels the timer, so a search not yet started cannot
		// query or post after the screen is gone.
		addressmainCursor.close();
		if(keytextTimer != null){
			keytextTimer.cancel();
			keytextTimer = null;
			keytextTimerTask = null;
		}
	}
	
    /**
     * Reads the first row of the contact's photo directory and wraps its PHOTO blob in a stream.
     * Returns null when the query gives no cursor, no row or no blob. The finally block closes the
     * cursor on every path, after the bytes were read.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = this.getContentResolver().query(photoUri, new String[] {Contacts.Photo.PHOTO}, null, null, null);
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
        return null;
    }
	
	/**
	 * Reads rows straight from addressmainCursor by position; getCount follows totalDataSize, so
	 * the row count matches only while that field matches the cursor.
	 */
	private class AddressBookAdapter extends BaseAdapter {

		
		@Override
		public int getCount() {
			return totalDataSize;
		}

		@Override
		public Object getItem(int position) {
			
			return addressmainCursor.moveToPosition(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater vi =(LayoutInflater)	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
			int theme = pref.getInt("theme", 0);
			
			// A new row is inflated on every call and convertView is not reused, so no view state
			// carries over between rows.
			convertView = vi.inflate(R.layout.row_add_short_dial_list, null);
			
			try {
				AddressData addressData = new AddressData();
				addressmainCursor.moveToPosition(position);
				addressData.ID 				= addressmainCursor.getLong(addressmainCursor.getColumnIndex(Phone.CONTACT_ID));
				addressData.NAME 			= addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DISPLAY_NAME));
				addressData.LOOKUP_KEY 		= addressmainCursor.getString(addressmainCursor.getColumnIndex(Contacts.LOOKUP_KEY));
				
	
				// The photo is loaded only when column 2 of the row is non-null and the "pic"
				// preference, default true, is on; otherwise the placeholder image is set below.
				if((addressmainCursor.getString(2) != null) && pref.getBoolean("pic", true)){
					InputStream is = openPhoto(addressData.ID);
					addressData.PIC 			=  Drawable.createFromStream(is, "src");
				}
				String CHO;
				// Position 0 always gets a section header with the initial of its name.
				if(position == 0){
					if(addressData.NAME!= null){
						CHO = CompareData.getHangulInitialSound(addressData.NAME.substring(0, 1));
						CHO = CHO.toUpperCase();
					}else{
						CHO = "";
					}
					
					TextView seperatorTXT = (TextView) convertView.findViewById(R.id.seperatorTXT);
					if(seperatorTXT != null){
						seperatorTXT.setVisibility(View.VISIBLE);
						seperatorTXT.setText("        " + CHO);
					}
				}else{
					// Other rows compare their initial with the previous row's: the cursor steps
					// back one row and then forward again, and a header shows only when the two
					// differ. Example: if rows 0 to 2 give initials X, X, Y, headers appear on
					// rows 0 and 2. Upper-casing makes initials that differ only in letter case
					// fall in the same section.
					addressmainCursor.moveToPrevious();
					String CHO_Prev;
					if(addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DISPLAY_NAME)) != null){
						CHO_Prev = CompareData.getHangulInitialSound(addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DISPLAY_NAME)).substring(0, 1));
						CHO_Prev = CHO_Prev.toUpperCase();
					}else{
						CHO_Prev = "";
					}
				
					addressmainCursor.moveToNext();
					String CHO_Next;
					if(addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DISPLAY_NAME)) != null){
						CHO_Next = CompareData.getHangulInitialSound(addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DISPLAY_NAME)).substring(0, 1));
						CHO_Next = CHO_Next.toUpperCase();
					}else{
						CHO_Next = "";
					}

					
					if(!CHO_Next.equals(CHO_Prev)){
						TextView seperatorTXT = (TextView) convertView.findViewById(R.id.seperatorTXT);
						seperatorTXT.setVisibility(View.VISIBLE);
						seperatorTXT.setText("        " + CHO_Next);
					}
				}
				QuickContactBadge qcBadge = (QuickContactBadge) convertView.findViewById(R.id.phone_image);

				TextView address_name = (TextView) convertView.findViewById(R.id.address_name);
				Button check = (Button) convertView.findViewById(R.id.add);
				
				if(check != null){
					check.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Moves the cursor to this row's captured position at click time,
							// since later getView calls leave it elsewhere. It then returns the
							// row's DATA1 under SMS_NUMBER with result code 1 and closes the
							// screen.
							addressmainCursor.moveToPosition(position);
							String vSms = addressmainCursor.getString(addressmainCursor.getColumnIndex(Phone.DATA1));
							Intent intentData = new Intent();
							intentData.putExtra(SMS_NUMBER, vSms);
							setResult(1, intentData);
							finish();
						}
					});
				}
				
				
				if(addressData.PIC != null){
					qcBadge.setImageDrawable(addressData.PIC);
				}else{
					if(qcBadge != null){
					qcBadge.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
					}
				}
				
				if(qcBadge != null){
					// Binds the badge to the contact's lookup URI, so tapping the picture opens
					// that contact.
					qcBadge.assignContactUri(Contacts.getLookupUri(addressData.ID, addressData.LOOKUP_KEY));
				}
				
				
				address_name.setText(addressData.NAME);
			} catch (NotFoundException e) {
				Util.Exception(e, this.getClass().getName());
			}
			return convertView;
		}
		

	}

	/**
	 * Holds the values read for one row while getView builds it.
	 */
	private class AddressData{
		public long ID;
		public String NAME;
		public String CHO;
		
		public String LOOKUP_KEY;
		public Drawable PIC;
	}
	
	
	/**
	 * writeToParcel writes ID, NAME, HAS_PHONE_NUMBER, NUMBER, EMAIL and PIC in that order, so any
	 * reader must read them back in the same order.
	 */
	public class AddressData_Parcelable implements Parcelable {

		public long ID;
		public String NAME;
		public String HAS_PHONE_NUMBER;
		public String NUMBER;
		public String EMAIL;

		public Drawable PIC;

		@Override
		public int describeContents() {
			// Reports no special contents such as file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(ID);
			dest.writeString(NAME);
			dest.writeString(HAS_PHONE_NUMBER);
			dest.writeString(NUMBER);
			dest.writeString(EMAIL);
			dest.writeValue(PIC);
		}
		
	}
}
